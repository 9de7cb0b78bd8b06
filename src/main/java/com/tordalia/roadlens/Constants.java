package com.tordalia.roadlens;

import com.tordalia.app.application.MyApplication;

public class Constants {

    /**
     * URL of every NetManager.doPost; MyApplication.initSaasAddress sets it to the stored APP_URL.
     */
    public static String APP_ROADLENS_ENVIRONMENT = MyApplication.TEMP_APP_URL;

    /**
     * Default file server (base URL, without /roadlens/upload).
     */
    public static final String TEMP_SERVICE_UP_LOAD = com.tordalia.app.application.Constants.getConfig(MyApplication.CONFIG, 0);

    /**
     * Multipart target of FileUploadLoader.
     */
    public static String SERVICE_UP_LOAD = TEMP_SERVICE_UP_LOAD + "/roadlens/upload";

    /**
     * Fragments that BaseFragment.startVerticalActivity shows: the cloud album of a CarUnit and
     * the local sync list.
     */
    public static final int TYPE_FRAGMENT_PHOTO = 1;
    public static final int TYPE_FRAGMENT_DOWN = 2;

    /**
     * categoryType codes of a device resource.
     */
    public enum DownloadedCategoryEnum {
        TYPE_SHORT_VIDEO("1"), TYPE_VIDEO("2"), TYPE_STOP_SHOT("3");

        private final String id;

        DownloadedCategoryEnum(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
