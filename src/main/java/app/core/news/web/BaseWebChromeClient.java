package app.core.news.web;

import android.webkit.WebChromeClient;

/**
 * Base of the app's web pages' chrome clients (the article's original mode, the push page).
 */
public class BaseWebChromeClient extends WebChromeClient {
}
