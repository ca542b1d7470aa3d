package com.talvidor.core.framework.service.services.topic;

import com.talvidor.core.framework.service.BaseService;
import com.talvidor.core.framework.service.services.topic.model.TopicPost;

/**
 * 主题相关操作的业务接口。
 */
public interface TopicService extends BaseService {

    /**
     * 获取帖子的总数。
     */
    int getPostCount();

    /**
     * 查找具有给定 tickerId 和 topicId 的帖子。
     *
     * @param tickerId 要查找的 TopicPost 的 tickerId
     * @param topicId  要查找的 TopicPost 的 topicId
     */
    TopicPost getPost(int tickerId, long topicId);

    /**
     * 保存帖子。
     */
    boolean savePost(TopicPost post);

    /**
     * 移除指定 tickerId 和 topicId 的帖子。
     */
    boolean removePost(int tickerId, long topicId);

    /**
     * 帖子数量达到上限时，移除最早保存的帖子。
     */
    void trimPosts();

    /**
     * 移除全部帖子。
     */
    void clearPosts();

    /**
     * 检查是否正在同步。
     */
    boolean isSyncing();

    /**
     * 检查数据是否已经准备好使用。
     */
    boolean isReady();
}
