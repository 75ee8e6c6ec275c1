/*
 * Singleton that sends event-related HTTP requests and reports results through the default
 * EventBus instead of return values. Each public method builds an HttpRequest with an anonymous
 * listener, turns it into a GsonRequest by GET or POST, and adds it to the shared HttpManager
 * queue, so the method returns before any answer arrives. Most listeners post the same entity type
 * in every outcome: the parsed response with isSuccess true when the code is "0", the parsed
 * response with isSuccess false for any other code, or a fresh empty instance with isSuccess false
 * when the request fails. Subscribers must therefore check isSuccess.
 * handleEventDetailAcceptStatus posts a VolleyEntity on failure instead. The two template loaders
 * fill tree parent and depth fields before posting.
 */
package com.dramerio.model.thridpart.http.manager.event;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.entity.CameraAuditEntity;
import com.dramerio.model.thridpart.http.entity.CreateEventCommentEntity;
import com.dramerio.model.thridpart.http.entity.EventSourceEntity;
import com.dramerio.model.thridpart.http.entity.PriorityEntity;
import com.dramerio.model.thridpart.http.manager.event.entity.CountEventV3_1;
import com.dramerio.model.thridpart.http.manager.event.entity.EventDetailUserInfoEntity;
import com.dramerio.model.thridpart.http.manager.event.entity.EventSendPushMsgEntity;
import com.dramerio.model.thridpart.http.manager.event.entity.EventTempInfoEntity;
import com.dramerio.model.thridpart.http.manager.event.entity.MyHandleUserEntity;
import com.dramerio.model.thridpart.http.manager.event.entity.StoreEventCountthEntity;
import com.dramerio.model.thridpart.http.manager.event.entity.TempInfoEntity;
import com.dramerio.model.thridpart.http.manager.event.entity.WaitHandlEventCountEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.GsonRequest;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class CEventManager
{
    /**
     * Created lazily on the first getInstance call and shared by every caller afterwards.
     */
    private static CEventManager  instance;


    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private CEventManager()
    {

    }

    public static CEventManager getInstance()
    {
        // The first check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both passed the first check from each creating an instance.
        if (instance == null)
        {
            synchronized (CEventManager.class)
            {
                if (instance == null)
                {
                    instance = new CEventManager();
                }
            }
        }
        return instance;
    }

    /**
     * 提交事件处理状态
     * @param mNameValueUtils
     */
    public void handleEventDetailAcceptStatus(NameValueUtils mNameValueUtils)
    {
        // On success the raw BaseEntity is posted. A non-"0" code is sent through onRequestFailed,
        // so subscribers receive a VolleyEntity carrying the server's code and msg for both server
        // errors and transport errors.
        GsonRequest<BaseEntity>  request = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                // "0" is the only code treated as success, and every listener in this class uses
                // the same test.
                if(response.getCode().equals("0")){
                    EventBus.getDefault().post(response);
                }
                else{
                    // Wraps the server's code and message so they reach subscribers as the same
                    // type the transport-failure path posts.
                    onRequestFailed(new VolleyEntity(response.getCode(),response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        }).createGsonRequestByPost(Common.urlPostEventHandleStatus(),mNameValueUtils.params,null,new TypeToken<BaseEntity>(){});
        // Adding to the queue is what sends the request. The callbacks run later, so nothing can
        // be read from this call's result.
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 报警查看回报
     * @param mNameValueUtils
     */
    public void cameraAuditEvent(NameValueUtils mNameValueUtils)
    {
        // Reports a camera audit through a POST of the caller's params. Subscribers to
        // CameraAuditEntity get one post per call, with the outcome shown only by isSuccess.
        GsonRequest<CameraAuditEntity>  request = new HttpRequest<CameraAuditEntity>(new HttpRequest.RequestListener<CameraAuditEntity>() {

            // Kept on the listener, and a new listener is built for each call, so this value is
            // never shared between two requests.
            CameraAuditEntity errorResponse;

            @Override
            public void onRequestSuccess(CameraAuditEntity response) {
                if(response.getCode().equals("0")){
                    // Success and failure post the same type, so this flag is how subscribers tell
                    // them apart.
                    response.isSuccess= true;
                    EventBus.getDefault().post(response);
                }
                else{
                    // The server's own response is reused here, so its code and message stay
                    // readable by subscribers.
                    errorResponse = response;
                    errorResponse.isSuccess =false;
                    EventBus.getDefault().post(errorResponse);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // The volleyEntity is not passed on. Subscribers get an empty entity whose only
                // set value is isSuccess false, with no code or message.
                errorResponse = new CameraAuditEntity();
                errorResponse.isSuccess =false;
                EventBus.getDefault().post(errorResponse);
            }
        }).createGsonRequestByPost(Common.urlPostCameraAuditEvent(),mNameValueUtils.params,null,new TypeToken<CameraAuditEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 新增事件评论
     * @param mNameValueUtils
     */
    public void createEventComment(NameValueUtils mNameValueUtils)
    {
        // Creates an event comment by POST, following the same three-outcome posting pattern as
        // cameraAuditEvent.
        GsonRequest<CreateEventCommentEntity>  request = new HttpRequest<CreateEventCommentEntity>(new HttpRequest.RequestListener<CreateEventCommentEntity>() {

            CreateEventCommentEntity errorResponse;

            @Override
            public void onRequestSuccess(CreateEventCommentEntity response) {
                if(response.getCode().equals("0")){
                    response.isSuccess= true;
                    EventBus.getDefault().post(response);
                }
                else{
                    errorResponse = response;
                    errorResponse.isSuccess =false;
                    EventBus.getDefault().post(errorResponse);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                errorResponse = new CreateEventCommentEntity();
                errorResponse.isSuccess =false;
                EventBus.getDefault().post(errorResponse);
            }
        }).createGsonRequestByPost(Common.urlPostCreateEventComment(),mNameValueUtils.params,null,new TypeToken<CreateEventCommentEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 查询报警等级
     */
    public void queryPriority()
    {
        // GET with no parameters. The URL comes from Common as it is.
        GsonRequest<PriorityEntity>  request = new HttpRequest<PriorityEntity>(new HttpRequest.RequestListener<PriorityEntity>() {

            PriorityEntity errorResponse;

            @Override
            public void onRequestSuccess(PriorityEntity response) {
                if(response.getCode().equals("0")){
                    response.isSuccess= true;
                    EventBus.getDefault().post(response);
                }
                else{
                    errorResponse = response;
                    errorResponse.isSuccess =false;
                    EventBus.getDefault().post(errorResponse);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                errorResponse = new PriorityEntity();
                errorResponse.isSuccess =false;
                EventBus.getDefault().post(errorResponse);
            }
        }).createGsonRequestByGet(Common.urlGetPriority(),new TypeToken<PriorityEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 获取事件来源
     */
    public void getEventSourceList(NameValueUtils mNameValueUtils )
    {
        // GET whose query comes from the caller's NameValueUtils, appended to the base URL through
        // toString(false).
        GsonRequest<EventSourceEntity>  request = new HttpRequest<EventSourceEntity>(new HttpRequest.RequestListener<EventSourceEntity>() {

            EventSourceEntity errorResponse;

            @Override
            public void onRequestSuccess(EventSourceEntity response) {
                if(response.getCode().equals("0")){
                    response.isSuccess= true;
                    EventBus.getDefault().post(response);
                }
                else{
                    errorResponse = response;
                    errorResponse.isSuccess =false;
                    EventBus.getDefault().post(errorResponse);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                errorResponse = new EventSourceEntity();
                errorResponse.isSuccess =false;
                EventBus.getDefault().post(errorResponse);
            }
        }).createGsonRequestByGet(Common.urlGetEventSource()+mNameValueUtils.toString(false),new TypeToken<EventSourceEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 发送并推送事件消息
     */
    public void getEventSendAndPush(NameValueUtils mNameValueUtils )
    {
        // Despite the "get" prefix, this sends a POST with the params as its body.
        GsonRequest<EventSendPushMsgEntity>  request = new HttpRequest<EventSendPushMsgEntity>(new HttpRequest.RequestListener<EventSendPushMsgEntity>() {

            EventSendPushMsgEntity errorResponse;

            @Override
            public void onRequestSuccess(EventSendPushMsgEntity response) {
                if(response.getCode().equals("0")){
                    response.isSuccess= true;
                    EventBus.getDefault().post(response);
                }
                else{
                    errorResponse = response;
                    errorResponse.isSuccess =false;
                    EventBus.getDefault().post(errorResponse);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                errorResponse = new EventSendPushMsgEntity();
                errorResponse.isSuccess =false;
                EventBus.getDefault().post(errorResponse);
            }
        }).createGsonRequestByPost(Common.urlGetSendPushMsg(),mNameValueUtils.params, null,new TypeToken<EventSendPushMsgEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 查询我负责的报警的用户列表
     */
    public void getMyHandUser(NameValueUtils mNameValueUtils )
    {
        // GET with the query built from NameValueUtils.toString(false). The result is posted as
        // MyHandleUserEntity.
        GsonRequest<MyHandleUserEntity>  request = new HttpRequest<MyHandleUserEntity>(new HttpRequest.RequestListener<MyHandleUserEntity>() {

            MyHandleUserEntity errorResponse;

            @Override
            public void onRequestSuccess(MyHandleUserEntity response) {
                if(response.getCode().equals("0")){
                    response.isSuccess= true;
                    EventBus.getDefault().post(response);
                }
                else{
                    errorResponse = response;
                    errorResponse.isSuccess =false;
                    EventBus.getDefault().post(errorResponse);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                errorResponse = new MyHandleUserEntity();
                errorResponse.isSuccess =false;
                EventBus.getDefault().post(errorResponse);
            }
        }).createGsonRequestByGet(Common.urlMyHandle()+mNameValueUtils.toString(false),new TypeToken<MyHandleUserEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 查询事件推送用户列表
     * @param mNameValueUtils
     */
    public void getEventPushUserList(NameValueUtils mNameValueUtils) {
        // GET for the event push user list. The result is posted as EventDetailUserInfoEntity in
        // all three outcomes.
        GsonRequest<EventDetailUserInfoEntity>  request = new HttpRequest<EventDetailUserInfoEntity>(new HttpRequest.RequestListener<EventDetailUserInfoEntity>() {

            EventDetailUserInfoEntity errorResponse;

            @Override
            public void onRequestSuccess(EventDetailUserInfoEntity response) {
                if(response.getCode().equals("0")){
                    response.isSuccess= true;
                    EventBus.getDefault().post(response);
                }
                else{
                    errorResponse = response;
                    errorResponse.isSuccess =false;
                    EventBus.getDefault().post(errorResponse);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                errorResponse = new EventDetailUserInfoEntity();
                errorResponse.isSuccess =false;
                EventBus.getDefault().post(errorResponse);
            }
        }).createGsonRequestByGet(Common.urlGetEventUserList()+mNameValueUtils.toString(false),new TypeToken<EventDetailUserInfoEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 获取门店事件统计信息
     * @param mNameValueUtils
     */
    public void getStoreEventCountInfo(NameValueUtils mNameValueUtils) {
        // GET for the store event counts. The result is posted as StoreEventCountthEntity.
        GsonRequest<StoreEventCountthEntity>  request = new HttpRequest<StoreEventCountthEntity>(new HttpRequest.RequestListener<StoreEventCountthEntity>() {

            StoreEventCountthEntity errorResponse;

            @Override
            public void onRequestSuccess(StoreEventCountthEntity response) {
                if(response.getCode().equals("0")){
                    response.isSuccess= true;
                    EventBus.getDefault().post(response);
                }
                else{
                    errorResponse = response;
                    errorResponse.isSuccess =false;
                    EventBus.getDefault().post(errorResponse);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                errorResponse = new StoreEventCountthEntity();
                errorResponse.isSuccess =false;
                EventBus.getDefault().post(errorResponse);
            }
        }).createGsonRequestByGet(Common.getCountStoreEventNumUrl()+mNameValueUtils.toString(false),new TypeToken<StoreEventCountthEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //获取模板
    public void getAllTemplate()
    {
        // Loads the full template tree. On success the tree is annotated before it is posted.
        GsonRequest<TempInfoEntity>  request = new HttpRequest<TempInfoEntity>(new HttpRequest.RequestListener<TempInfoEntity>() {

            TempInfoEntity errorResponse;

            @Override
            public void onRequestSuccess(TempInfoEntity response) {
                if(response.getCode().equals("0")){
                    response.isSuccess= true;
                    // Must run after isSuccess is set to true, because convertData skips any
                    // entity whose flag is false. It must also run before the post, so subscribers
                    // see parentId and depth already filled.
                    convertData(response);
                    EventBus.getDefault().post(response);
                }
                else{
                    errorResponse = response;
                    errorResponse.isSuccess =false;
                    EventBus.getDefault().post(errorResponse);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                errorResponse = new TempInfoEntity();
                errorResponse.isSuccess =false;
                EventBus.getDefault().post(errorResponse);
            }
        }).createGsonRequestByGet(Common.getAllTemplateUrl(),new TypeToken<TempInfoEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }
    /**
     * Gives each node of the template tree a parent id and a depth, changing the response in
     * place. Templates get parent 0 and depth 1. Categories get the parsed templates_id and depth
     * 2. Items get the parsed categories_id and depth 3. For example, templates_id "12" and
     * categories_id "40" give the category parentId 12 and depth 2, and each of its items parentId
     * 40 and depth 3. Non-empty ids must be numeric strings, because Integer.parseInt throws
     * otherwise.
     */
    private  void  convertData(TempInfoEntity info)
    {
        // A failed or null entity is returned untouched.
        if(info != null && info.isSuccess)
        {
            if(info.data != null && info.data.items != null)
            {
                for (TempInfoEntity.ItemArrayInfo itemArrayInfo : info.data.items)
                {
                    // Templates are always marked as roots, even when their id is empty and their
                    // children get no values below.
                    itemArrayInfo.parentId = 0;
                    itemArrayInfo.depth = 1;
                    if(itemArrayInfo.content != null)
                    {
                        for (TempInfoEntity.CategoriesContentInfo categoriesContentInfo : itemArrayInfo.content) {
                            // An empty templates_id breaks out of the category loop. This check
                            // does not change between iterations, so the first category decides,
                            // and all of that template's categories and items keep their default
                            // parentId and depth.
                            if(!TextUtils.isEmpty(itemArrayInfo.templates_id)){
                                categoriesContentInfo.parentId = Integer.parseInt(itemArrayInfo.templates_id);
                                categoriesContentInfo.depth = 2;
                                if(categoriesContentInfo.items != null)
                                {
                                    for (TempInfoEntity.ItemInfo itemInfo : categoriesContentInfo.items) {
                                        // Same rule one level down: an empty categories_id stops
                                        // the item loop at its first item and leaves every item in
                                        // that category unset.
                                        if(!TextUtils.isEmpty(categoriesContentInfo.categories_id)){
                                            itemInfo.parentId = Integer.parseInt(categoriesContentInfo.categories_id);
                                            itemInfo.depth = 3;
                                        }else{
                                            break;
                                        }
                                    }
                                }
                            }else{
                                break;
                            }
                        }
                    }
                }
            }
        }
    }


    //获取事件模板
    public void getAllEventTemplate()
    {
        // Event-template version of getAllTemplate, with the same order: set isSuccess, annotate,
        // then post.
        GsonRequest<EventTempInfoEntity>  request = new HttpRequest<EventTempInfoEntity>(new HttpRequest.RequestListener<EventTempInfoEntity>() {

            EventTempInfoEntity errorResponse;

            @Override
            public void onRequestSuccess(EventTempInfoEntity response) {
                if(response.getCode().equals("0")){
                    response.isSuccess= true;
                    convertDataEvent(response);
                    EventBus.getDefault().post(response);
                }
                else{
                    errorResponse = response;
                    errorResponse.isSuccess =false;
                    EventBus.getDefault().post(errorResponse);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                errorResponse = new EventTempInfoEntity();
                errorResponse.isSuccess =false;
                EventBus.getDefault().post(errorResponse);
            }
        }).createGsonRequestByGet(Common.getAllEventTemplateUrl(),new TypeToken<EventTempInfoEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }
    /**
     * Same tree annotation as convertData, except that info.data is itself the list of templates
     * rather than holding an items list.
     */
    private  void  convertDataEvent(EventTempInfoEntity info)
    {
        if(info != null && info.isSuccess)
        {
            // A null data list leaves the entity as it is. Template, category and item levels then
            // follow the same break rules as convertData.
            if(info.data != null && info.data != null)
            {
                for (EventTempInfoEntity.ItemArrayInfo itemArrayInfo : info.data)
                {
                    itemArrayInfo.parentId = 0;
                    itemArrayInfo.depth = 1;
                    if(itemArrayInfo.content != null)
                    {
                        for (EventTempInfoEntity.CategoriesContentInfo categoriesContentInfo : itemArrayInfo.content) {
                            if(!TextUtils.isEmpty(itemArrayInfo.templates_id)){
                                // Requires a numeric templates_id, as in convertData.
                                categoriesContentInfo.parentId = Integer.parseInt(itemArrayInfo.templates_id);
                                categoriesContentInfo.depth = 2;
                                if(categoriesContentInfo.items != null)
                                {
                                    for (EventTempInfoEntity.ItemInfo itemInfo : categoriesContentInfo.items) {
                                        if(!TextUtils.isEmpty(categoriesContentInfo.categories_id)){
                                            // Requires a numeric categories_id. An empty one would
                                            // have broken out of the loop before this line.
                                            itemInfo.parentId = Integer.parseInt(categoriesContentInfo.categories_id);
                                            itemInfo.depth = 3;
                                        }else{
                                            break;
                                        }
                                    }
                                }
                            }else{
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /*****
     * 获取待处理人员
     * @param mNameValueUtils
     */
    public void getWaitHandleUserList(NameValueUtils mNameValueUtils) {
        // POST of the caller's params. The result is posted as WaitHandlEventCountEntity under the
        // usual isSuccess convention.
        GsonRequest<WaitHandlEventCountEntity> request = new HttpRequest<WaitHandlEventCountEntity>(new HttpRequest.RequestListener<WaitHandlEventCountEntity>() {

            WaitHandlEventCountEntity errorResponse;

            @Override
            public void onRequestSuccess(WaitHandlEventCountEntity response) {
                if (response.getCode().equals("0")) {
                    response.isSuccess = true;
                    EventBus.getDefault().post(response);
                } else {
                    errorResponse = response;
                    errorResponse.isSuccess = false;
                    EventBus.getDefault().post(errorResponse);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                errorResponse = new WaitHandlEventCountEntity();
                errorResponse.isSuccess = false;
                EventBus.getDefault().post(errorResponse);
            }
        }).createGsonRequestByPost(Common.getWaitHandleUserList(), mNameValueUtils.params, null, new TypeToken<WaitHandlEventCountEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }


    /***
     * 统计事件
     * @param utils
     */
    public void getEventCountV3_1(NameValueUtils utils) {
        // POST of the given params for the event statistics. The result is posted as
        // CountEventV3_1, either the parsed response or an empty failure instance.
        GsonRequest<CountEventV3_1> request = new HttpRequest<CountEventV3_1>(new HttpRequest.RequestListener<CountEventV3_1>() {

            CountEventV3_1 errorResponse;

            @Override
            public void onRequestSuccess(CountEventV3_1 response) {
                if (response.getCode().equals("0")) {
                    response.isSuccess = true;
                    EventBus.getDefault().post(response);
                } else {
                    errorResponse = response;
                    errorResponse.isSuccess = false;
                    EventBus.getDefault().post(errorResponse);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                errorResponse = new CountEventV3_1();
                errorResponse.isSuccess = false;
                EventBus.getDefault().post(errorResponse);
            }
        }).createGsonRequestByPost(Common.getEventCountV3_1(), utils.params, null, new TypeToken<CountEventV3_1>() {
        });
        // Queued like the others. Subscribers to CountEventV3_1 receive exactly one post per call,
        // once the queue delivers a response or a failure.
        HttpManager.getInstance().getRequestQueue().add(request);
    }
}
