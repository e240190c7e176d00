package app.athena.push.handler;

import app.athena.monitor.PushHelper;
import app.athena.push.notification.ImageLoader;

import com.transsion.push.bean.PushMessage;

/**
 * Loads the message's pictures off the main thread, then shows it with those that loaded.
 */
public class ImageLoadTask implements Runnable {
    public final PushMessage message;
    public final ImageLoader imageLoader;

    public ImageLoadTask(PushMessage message, ImageLoader imageLoader) {
        this.message = message;
        this.imageLoader = imageLoader;
    }

    @Override
    public void run() {
        new Thread(() -> PushHelper.showMessage(message,
                imageLoader.load(message.notiIcon, message.notiSmallIcon, message.notiImgEx)), "push-image").start();
    }
}
