/*
 * Plain data holder for a news item: ids, title, image, summary, source, site, comment count and
 * flags.
 */
package com.talvidor.commonmodule.comment.ideas.viewmodel;

import com.talvidor.commonmodule.position.model.PositionItem;

public class NewsViewModel2 extends PositionItem {
    public String uuid;
    public String titleImageUrl;
    public String title;
    public String summary;
    public String source;
    public String site;
    /**
     * Starts at -1 until a count is assigned.
     */
    public long commentNum = -1;
    public boolean isNewsComment;
    public boolean isBlock;
}
