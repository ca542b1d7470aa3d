/*
 * Serializable holder for one comment draft; CommentStorage maps it to and from a TopicPost keyed
 * by tickerId and topicId.
 */
package com.talvidor.dynamicmodule.comment.draft;

import com.talvidor.dynamicmodule.comment.span.SpanModel;

import java.io.Serializable;
import java.util.List;

public class CommentDraft implements Serializable {
    public long topicId;
    public int tickerId;
    public String content;
    public String displayContent = "";
    public String uploadImageUrl;
    public String uploadLocalImageUrl;
    public List<SpanModel> spanModels;
    public int commentStatus;
}
