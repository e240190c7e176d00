package com.fentedex.news.data;

import java.util.List;

/**
 * One page of an author's audios.
 */
public class AuthorAudio {

    public List<AudioVO> audios;

    public List<AudioVO> getAudios() {
        return audios;
    }
}
