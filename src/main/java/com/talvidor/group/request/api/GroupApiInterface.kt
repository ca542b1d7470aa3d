/*
 * Declares the group feature's Retrofit endpoints, tagged for the NEW_SOCIALAPI host type. Each
 * method returns an unexecuted Call that the caller must execute or enqueue. Paths are relative,
 * so they resolve against the base URL of the Retrofit instance that builds this interface. POST
 * methods take a prebuilt RequestBody, so callers serialize the payload themselves. Query-based
 * methods pass their values as URL parameters.
 */
package com.talvidor.group.request.api

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.bean.GroupTypedData
import com.talvidor.group.feeds.bean.GroupPostRank
import com.talvidor.group.groupcontrol.data.AvatarUploadRes
import com.talvidor.group.groupcontrol.data.GroupInfo
import com.talvidor.group.groupcontrol.data.GroupMsgRes
import com.talvidor.group.groupcontrol.data.GroupWriteListRes
import com.talvidor.group.groupcontrol.models.CheckMsgRes
import com.talvidor.group.grouplist.model.GroupCategory
import com.talvidor.group.grouplist.model.GroupMemberBean
import com.talvidor.group.grouplist.model.GroupMemberList
import com.talvidor.group.grouplist.model.OwnGroup
import com.talvidor.group.search.GroupSearchViewModel
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap

@HostTarget(type = HostConfig.ApiType.NEW_SOCIALAPI)
interface GroupApiInterface {

    @GET("api/social/feed/group/home")
    fun getGroupDetailInfo(@Query("uuid") groupId: String): Call<GroupBean>

    /**
     * With Call<Void> no body is parsed, so success is judged only from the HTTP status.
     */
    @POST("api/social/feed/group/user/blockGroup")
    fun blockGroup(@Body body: RequestBody): Call<Void>

    /**
     * Each map entry becomes a query parameter; Retrofit rejects a null key or value.
     */
    @GET("api/social/feed/group/posts")
    fun getGroupPostList(@QueryMap queryMap: MutableMap<String, String>): Call<MutableList<PostDetailBean>>

    @GET("api/social/feed/group/categoryList")
    fun getClassifyGroupList(@QueryMap queryMap: MutableMap<String, String>): Call<MutableList<GroupBean>>

    @GET("api/social/feed/group/category/dict")
    fun getGroupCategoryList(@QueryMap queryMap: MutableMap<String, String>): Call<MutableList<GroupCategory>>

    @POST("api/social/feed/group/update")
    fun editGroupInfo(@Body body: RequestBody): Call<Void>

    /**
     * The group id goes out as "uuid" here, but as "groupUuid" in getIdentity and the later ticker
     * and message calls.
     */
    @GET("api/social/feed/group/user/manager/list")
    fun getGroupAdminMemberList(@Query("uuid") groupId: String): Call<MutableList<GroupMemberBean>>

    @POST("api/social/feed/group/user/list")
    fun getGroupMemberList(@Body body: RequestBody): Call<GroupMemberList>

    @POST("api/social/feed/group/user/joinGroup")
    fun joinGroup(@Body body: RequestBody): Call<Void>

    @POST("api/social/feed/group/user/manageUser")
    fun managerIdentity(@Body body: RequestBody): Call<Void>

    @GET("api/social/feed/group/user/joined/list")
    fun getOwnGroupList(@QueryMap queryMap: MutableMap<String, String>): Call<OwnGroup>

    /**
     * The identity comes back as a bare integer.
     */
    @GET("api/social/feed/group/user/identity")
    fun getIdentity(@Query("groupUuid") groupId: String): Call<Int>

    @Multipart
    @POST("api/social/feed/upload/imgUpload")
    fun uploadGroupAvatar(@Part part: MultipartBody.Part): Call<AvatarUploadRes>

    /**
     * pageSize caps how many recently posted-in groups are returned.
     */
    @GET("api/social/feed/group/user/posted/list")
    fun getRecentGroup(@Query("pageSize") pageSize: Int): Call<MutableList<GroupBean>>

    @GET("api/social/feed/group/search")
    fun searchGroup(@Query("keyword") keyWard: String): Call<MutableList<GroupBean>>

    /**
     * Takes post content in the body and returns groups associated with it.
     */
    @POST("api/social/feed/group/post/content/association")
    fun queryPostEditRecommendGroupList(@Body body: RequestBody): Call<MutableList<GroupBean>>

    /**
     * Call<Any> lets the converter parse any JSON shape, so callers must cast the result.
     */
    @POST("api/social/feed/group/postMng")
    fun managerPost(@Body body: RequestBody): Call<Any>

    @GET("api/social/feed/group/post/strong/relation")
    fun queryPostEditRelationGroupList(): Call<MutableList<GroupTypedData>>

    @GET("api/social/feed/group/channel/posts")
    fun queryFeedsGroupPost(): Call<List<GroupPostRank>>

    /**
     * Unlike the other map-based queries, this one takes a HashMap.
     */
    @GET("api/social/feed/ticker/group/posts")
    fun queryTickerFeedsGroupPost(@QueryMap queryMap: HashMap<String, String>): Call<List<GroupPostRank>>

    @POST("api/social/api/social/feed/report")
    fun reportGroup(@Body body: RequestBody): Call<Any>

    /**
     * Results use the search view model's nested GroupCategory, not the grouplist model of the
     * same name.
     */
    @POST("api/social/feed/group/post/list")
    fun querySearchRecommendGroupList(@Body body: RequestBody): Call<List<GroupSearchViewModel.GroupCategory>>

    @GET("api/social/feed/group/hot/tickers")
    fun queryGroupTickers(@Query("groupUuid") groupUuid: String):Call<List<TickerBase>>

    /**
     * Returns a CheckMsgRes for the given group, queried as "groupUuid".
     */
    @GET("api/social/feed/group/administrator/msg/checkPoint")
    fun checkGroupMsg(@Query("groupUuid") groupUuid: String): Call<CheckMsgRes>

    @POST("api/social/feed/group/administrator/msg/list")
    fun getGroupMsgList(@Body body: RequestBody):Call<GroupMsgRes>

    /**
     * Takes no parameters, so the request identifies the user only through whatever the shared
     * client attaches.
     */
    @GET("api/social/feed/userPermission")
    fun checkGroupWriteList():Call<GroupWriteListRes>

    /**
     * Returns the created group's GroupInfo rather than an empty body.
     */
    @POST("api/social/feed/group/create")
    fun applyCreateGroup(@Body body: RequestBody):Call<GroupInfo>
}
