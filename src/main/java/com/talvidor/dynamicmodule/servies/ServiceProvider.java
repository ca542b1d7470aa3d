/*
 * Hands out one shared implementation for each of six service interfaces when the service
 * framework asks for them. The @RegisterService annotation lists the interface types this factory
 * answers for, and getService matches the requested class object by identity against the same six
 * types. For each match it returns that implementation's shared instance. Some come from a static
 * getInstance and others from a Kotlin companion's getInstance or getLazyInstance. Any other type
 * gets null.
 */
package com.talvidor.dynamicmodule.servies;

import com.talvidor.commonmodule.comment.ideas.service.IdeasCardService;
import com.talvidor.commonmodule.comment.ideas.service.IdeasNavigationService;
import com.talvidor.commonmodule.comment.ideas.service.IdeasViewService;
import com.talvidor.core.framework.annotation.RegisterService;
import com.talvidor.core.framework.service.BaseService;
import com.talvidor.core.framework.service.ServiceFactory;
import com.talvidor.core.framework.service.services.session.CommunityUiService;
import com.talvidor.core.framework.service.services.session.EmbeddedViewService;
import com.talvidor.core.framework.service.services.topic.TopicService;
import com.talvidor.dynamicmodule.servies.community.CommunityServiceImpl;
import com.talvidor.dynamicmodule.servies.news.NewsService;
import com.talvidor.enterprise.EnterpriseHelper;
import com.talvidor.group.GroupServiceImpl;
import com.talvidor.postItem.PostItemDispatcher;

@RegisterService(value = {EmbeddedViewService.class, CommunityUiService.class, IdeasCardService.class, IdeasNavigationService.class, IdeasViewService.class, TopicService.class})
public class ServiceProvider implements ServiceFactory {
    @Override
    public BaseService getService(Class<? extends BaseService> serviceType) {
        // Types are compared with ==, so only the exact interface class matches, not a subtype. A
        // type added to the annotation without a branch here would resolve to null.
        if (serviceType == EmbeddedViewService.class) {
            return NewsService.getInstance();
        } else if (serviceType == CommunityUiService.class) {
            return CommunityServiceImpl.getInstance();
        } else if (serviceType == IdeasCardService.class) {
            return PostItemDispatcher.Companion.getInstance();
        } else if (serviceType == IdeasNavigationService.class) {
            return GroupServiceImpl.Companion.getLazyInstance();
        } else if (serviceType == IdeasViewService.class) {
            return EnterpriseHelper.Companion.getLazyInstance();
        } else if (serviceType == TopicService.class) {
            return TopicPostStore.getInstance();
        }
        return null;
    }
}
