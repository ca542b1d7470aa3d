/*
 * Keeps comment drafts on the device, at most one for each pair of ticker id and topic id, as a
 * single JSON list under one key of the PreferenceStore file. Each change reads the whole list,
 * edits a fresh copy and writes the whole list back, so the order of the list is the order of
 * saving. The methods that change the list, and the read and write helpers, lock this one shared
 * instance, so a read, edit and write cannot interleave with another change. Lookups and counts
 * read the stored list again each time instead of holding a copy.
 */
package com.talvidor.dynamicmodule.servies;

import com.google.gson.reflect.TypeToken;
import com.talvidor.core.framework.service.services.topic.TopicService;
import com.talvidor.core.framework.service.services.topic.model.TopicPost;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment drafts (TopicPost) kept on this device, oldest first, as one JSON list in the
 * "topic_post_file" preferences. Nothing is synced, so the store is always ready.
 */
public class TopicPostStore extends PreferenceStore implements TopicService {

    /**
     * The single instance that all callers share; the private constructor keeps others from being
     * made, so every lock and every write goes through this object.
     */
    private static final TopicPostStore instance = new TopicPostStore();

    private static final String KEY_POSTS = "topic_posts";

    public static TopicPostStore getInstance() {
        return instance;
    }

    private TopicPostStore() {
    }

    @Override
    protected String getPrefName() {
        return "topic_post_file";
    }

    /**
     * Gives back a new mutable ArrayList each time, so callers may add or remove without touching
     * anything stored; a missing or empty value, or a null parse result, gives an empty list.
     */
    private synchronized List<TopicPost> readPosts() {
        String json = getString(KEY_POSTS);
        if (CollectionUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<TopicPost> posts = JsonUtils.fromJson(json, new TypeToken<List<TopicPost>>() {
        }.getType());
        return posts == null ? new ArrayList<>() : new ArrayList<>(posts);
    }

    private synchronized void writePosts(List<TopicPost> posts) {
        putString(KEY_POSTS, JsonUtils.toJson(posts));
    }

    @Override
    public int getPostCount() {
        return readPosts().size();
    }

    /**
     * Reads the whole list on each call and returns the first draft matching both ids, or null
     * when none does.
     */
    @Override
    public TopicPost getPost(int tickerId, long topicId) {
        for (TopicPost post : readPosts()) {
            if (post.getTickerId() == tickerId && post.getTopicId() == topicId) {
                return post;
            }
        }
        return null;
    }

    @Override
    public synchronized boolean savePost(TopicPost post) {
        if (post == null) {
            return false;
        }
        // Drops any draft with the same ids first, so a new save replaces it and moves it to the
        // end as the newest; the nested lock on the same object is reentrant.
        removePost(post.getTickerId(), post.getTopicId());
        List<TopicPost> posts = readPosts();
        posts.add(post);
        writePosts(posts);
        return true;
    }

    @Override
    public synchronized boolean removePost(int tickerId, long topicId) {
        List<TopicPost> posts = readPosts();
        boolean removed = false;
        // Walks backwards so that removing index i does not shift the rows still to be checked,
        // and every matching draft goes, not only the first.
        for (int i = posts.size() - 1; i >= 0; i--) {
            if (posts.get(i).getTickerId() == tickerId && posts.get(i).getTopicId() == topicId) {
                posts.remove(i);
                removed = true;
            }
        }
        // Writes only when something was removed, which leaves storage untouched for unknown ids.
        if (removed) {
            writePosts(posts);
        }
        return removed;
    }

    /**
     * Drops the oldest draft, so a save at the limit keeps the count where it was.
     */
    @Override
    public synchronized void trimPosts() {
        List<TopicPost> posts = readPosts();
        if (!posts.isEmpty()) {
            // Index 0 is the oldest because savePost always appends.
            posts.remove(0);
            writePosts(posts);
        }
    }

    @Override
    public synchronized void clearPosts() {
        // Removes the key itself, so the next read takes the empty path and returns an empty list.
        remove(KEY_POSTS);
    }

    @Override
    public boolean isSyncing() {
        return false;
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
