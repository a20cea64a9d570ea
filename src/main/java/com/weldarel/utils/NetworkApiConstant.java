/*
 * Collects the server address, the endpoint paths and the field names exchanged with the server.
 * Plain path strings are relative and rely on the Retrofit base URL. A few values are absolute
 * URLs, built by prefixing BASE_URL when the class loads.
 */
package com.weldarel.utils;

public class NetworkApiConstant {


    /**
     * The trailing slash matters. Relative paths below resolve under it, so "kshetraList" becomes
     * BASE_URL + "kshetraList". A path starting with "/" would resolve against the host root
     * instead. The system property weldarel.base_url sets it, so that a run or a test points the
     * app at another server.
     */
    public static final String BASE_URL = System.getProperty("weldarel.base_url", "https://www.campaign-portal.example/");

    /**
     * Built once when the class is initialized, so setting the weldarel.base_url property after
     * that point does not change this URL.
     */
    public static final String HELP_URL = BASE_URL + "help/";

    public static final String MEMBER_FATHER_NAME = "member_father_name";
    public static final String FATHER_NAME = "father_name";
    public static final String MEMBER_NAME = "member_name";
    public static final String JILA_ID = "jila_id";
    public static final String VIDHANSABHA_ID = "vidhansabha_id";
    public static final String MANDAL_ID = "mandal_id";
    public static final String ANSWER = "answer";
    public static final String STATUS = "status";
    public static final String RESULT = "result";
    public static final String IMAGE_URL = "imageurl";
    public static final String IS_SHARE = "is_share";
    /**
     * ApiInterface uses this as the query parameter name for the login lookup.
     */
    public static final String MOBILE = "mobile";


    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String IMAGE = "image";
    public static final String TYPE = "type";
    public static final String POST_ID = "post_id";

    /**
     * The GET and POST login calls in ApiInterface share this path. Annotation values must be
     * compile-time constants, so this and the other paths used there have to stay final string
     * literals.
     */
    public static final String LOGIN_DETAIL = "member_detail/get_detail?";
    public static final String MEMBER_CATEGORY_LIST_URL = "CategoryList";

    /**
     * These three are not final, so they cannot appear in annotations, and any code can change
     * them.
     */
    public static String ID = "id";
    public static String KSHETRA_ENG = "kshetra_name_eng";
    public static String KSHETRA_HIN = "kshetra_name_hin";
    public static final String KSHETRA_URL = "kshetraList";

    public static final String VIDHANSABHA_LIST_URL = "vidhansabhaList";
    public static final String SECTOR_LIST_URL = "sectorList";
    public static final String STAFF_LIST_URL = "staffList";

    /**
     * These paths are relative like the ones above, unlike DELETE_PROFILE and the others below
     * that already carry BASE_URL. They end in a slash, so anything appended becomes a further
     * path segment.
     */
    public static final String NOTIFICATIONS_LIST = "Campaigning/getCampaign/";
    public static final String USERS_LIST = "CampaignWebservice/getUsers/";
    public static final String POST_LIST = "CampaignWebservice/getPostNotificationList/";
    public static final String POST_DESC_LIST = "CampaignWebservice/getPostNotificationDetails/";
    public static final String MESSAGE_LIST = "CampaignWebservice/notificationInbox/";

    public static final String SUBMIT_CAMPAIGN = "CampaignWebservice/postSurvey";
    public static final String POST_SOCIAL_MEDIA = "CampaignWebservice/postSocialMedia";

    public static final String POST_ACCESS = "post_access";
    public static final String SURVEY_ACCESS = "survey_access";

    public static final String SOCIAL_MEDIA = "social_media";

    /**
     * Depends on a system property read at run time, so it is not a compile-time constant and
     * cannot be used as a Retrofit annotation value.
     */
    public static final String DELETE_PROFILE = BASE_URL + "CampaignWebservice/" + "cyUserProfileRemove/";
    public static final String UPDATE_PROFILE = BASE_URL + "CampaignWebservice/" + "cyUserEdit/";

    public static final String USER_ID = "user_id";
    public static final String CATEGORY_ID = "category_id";
    public static final String KSHETRA_ID = "kshetra_id";
    public static final String VERSION = "version";
    public static final String GET_APK_VERSION = BASE_URL + "CampaignWebservice/getApkVersion";


    public static final String CONTACT_LIST = "contactList";
    public static final String DEVICE_ID = "device_id";

    public static final String POST_CONTACT_LIST = BASE_URL + "CampaignWebservice/postContactList";

    public static final String CREATED_BY = "created_by";
    public static final String NON_DESCRIPTION = "non-description";
    public static final String NON_DESC_WHATSAPP = "non-desc-whatsup";
    public static final String EMAIL = "email";
    public static final String PROFILE = "profile";

    public static final String COMPAIGN_ID = "campaigning_id";
    public static final String DESIGNATION_HIN = "designation_hin";

}
