package com.news.publication.mention;

/**
 * One mention as it stands in the editor's text: what it points at (id, types), how it reads
 * (header "#" or "@", name, hashtag = header + name) and where it is (start, length).
 */
public class MentionData {
    public String id;
    public String hashtag;
    public String header;
    public String name;
    public int start;
    public int length;
    public String bizType;
    public String type;
}
