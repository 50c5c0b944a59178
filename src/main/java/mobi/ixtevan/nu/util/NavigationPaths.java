/*
 * Holds the path strings for app pages and events as public static fields. Pages sit under
 * "/page/...", user actions under "/event/...", and sub-pages are nested beneath their parent
 * page's path.
 */
package mobi.ixtevan.nu.util;

public final class NavigationPaths {
        // Navigation paths
        public static  String REGISTRATION_PAGE = "/page/registration";
        public static  String LOGIN_PAGE = "/page/login";
        public static  String FORGOT_PASS_PAGE = "/page/forgotpass";
        public static  String REGISTRATION_EVENT = "/event/registration";
        public static  String LOGIN_EVENT = "/event/login";
        public static  String FORGOT_PASS_EVENT = "/event/forgotpass";
        public static  String DEVICE_VIEW_PAGE = "/page/deviceview";
        /**
         * The device-view sub-pages share DEVICE_VIEW_PAGE as a prefix, so a prefix test on that
         * path matches all five device-view paths.
         */
        public static  String DEVICE_VIEW_PHOTOS = "/page/deviceview/photos";
        public static  String DEVICE_VIEW_VIDEOS = "/page/deviceview/videos";
        public static  String DEVICE_VIEW_CONTACTS = "/page/deviceview/contacts";
        public static  String DEVICE_VIEW_EVENTS = "/page/deviceview/events";
        public static  String DEVICE_VIEW_SMS = "/page/deviceview/sms";
        public static  String CLOUD_VIEW_PAGE = "/page/cloudview";
        /**
         * The cloud-view sub-pages likewise all start with CLOUD_VIEW_PAGE.
         */
        public static  String CLOUD_VIEW_PHOTOS = "/page/cloudview/photos";
        public static  String CLOUD_VIEW_VIDEOS = "/page/cloudview/videos";
        public static  String CLOUD_VIEW_CONTACTS = "/page/cloudview/contacts";
        public static  String CLOUD_VIEW_EVENTS = "/page/cloudview/events";
        /**
         * Holds the same text as CLOUD_VIEW_EVENTS, so the two cannot be told apart by value.
         */
        public static  String CLOUD_VIEW_EVENTS_ALT = "/page/cloudview/events";
        public static  String SMART_SELECTION_EVENT = "/event/smartselection";
        public static  String SYNC_EVENT = "/event/sync";
        public static  String UPLOAD_EVENT = "/event/upload";
        public static  String DOWNLOAD_EVENT = "/event/download";
        public static  String SHARE_EVENT = "/event/share";
        public static  String DELETE_EVENT = "/event/delete";
        public static  String INBOX_PAGE = "/page/inbox";
        /**
         * Nested under INBOX_PAGE, so a prefix test on the inbox path also matches a message page.
         */
        public static  String INBOX_MESSAGE_PAGE = "/page/inbox/message";
        public static  String SETTINGS_PAGE = "/page/settings";
        /**
         * Nested under SETTINGS_PAGE in the same way.
         */
        public static  String SETTINGS_TUTORIAL_PAGE = "/page/settings/tutorial";
        public static  String STORAGE_PAGE = "/page/storage";
        public static  String LICENCE_PAGE = "/page/licence";
        public static  String SET_PIN_EVENT = "/event/setpin";
        public static  String DEACTIVATE_EVENT = "/event/deactivate";
        public static  String SHARE_APP_EVENT = "/event/shareapp";

}
