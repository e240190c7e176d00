/*
 * AuthorAudioConsumer must throw on a response without data, and AudioResponseValidator on data
 * without an audio list. Both must accept an empty list.
 */
package app.listening.ui;

import static org.junit.Assert.assertThrows;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.AuthorAudio;
import com.fentedex.news.listening.activity.AudioResponseValidator;

import java.util.ArrayList;

import org.junit.Test;

public class AuthorAudioCheckTest {

    @Test
    public void anAuthorPageNeedsAnAudioListButMayBeEmpty() throws Exception {
        BaseResponse<AuthorAudio> response = new BaseResponse<>();
        assertThrows(RuntimeException.class, () -> AuthorAudioConsumer.INSTANCE.accept(response));
        response.data = new AuthorAudio();
        assertThrows(RuntimeException.class, () -> AudioResponseValidator.INSTANCE.accept(response));

        // A list that is present but empty passes both checks; only a missing list fails.
        response.data.audios = new ArrayList<>();
        AuthorAudioConsumer.INSTANCE.accept(response);
        AudioResponseValidator.INSTANCE.accept(response);
    }
}
