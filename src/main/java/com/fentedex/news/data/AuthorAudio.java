package com.fentedex.news.data;

import java.util.List;

/**
 * A page of an author's podcast episodes.
 */
public class AuthorAudio {

    private List<AudioVO> audios;

    public List<AudioVO> getAudios() {
        return audios;
    }
}
