/*
 * Paged post list for one xiaoqu and household, filtered by the type code; getUrl resolves the
 * endpoint through HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_Post_List extends MYHttpUrl {
    public int  xiaoqu_id	;//小区ID
    public int  xiaoqu_family_id	;//小区号室ID
    public int  type	;//0-业委会讨论 1-论坛 2-小区帖子
    public int  page;

    @Override
    public String getUrl() {
        return HttpValue.getInstatce().getHttp_Post_List();
    }
}
