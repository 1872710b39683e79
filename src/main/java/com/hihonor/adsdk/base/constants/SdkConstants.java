package com.hihonor.adsdk.base.constants;

/**
 * Sdk Constants
 */
public interface SdkConstants {

    /**
     * config keys
     *
     */
    interface ConfigKeys {

        /**
         * flavor key
         */
        String flavorKey = "key_flavor";

        /**
         * site key
         */
        String siteKey = "key_site";
    }

    /**
     * site codes
     */
    interface RegionCodes {

        /**
         * site code drcn
         */
        String siteDrcn = "drcn";

        /**
         * site code drru
         */
        String siteDrru = "drru";

        /**
         * site code dra
         */
        String siteDra = "dra";

        /**
         * site code dre
         */
        String siteDre = "dre";

    }

    /**
     * environment names
     *
     */
    interface EnvironmentNames{

        /**
         * develop env name
         */
        String devEnv = "env_devp";

        /**
         * test env name
         */
        String testEnv = "env_test";

        /**
         * prod env name
         */
        String prodEnv = "env_prod";

        /**
         * uat env name
         */
        String uatEnv = "env_uat";

        /**
         * pref env name
         */
        String prefEnv = "env_pref";

        /**
         * develop union env name
         */
        String devUnionEnv = "env_devp_union";

        /**
         * test union env name
         */
        String testUnionEnv = "env_test_union";

        /**
         * prod union env name
         */
        String prodUnionEnv = "env_prod_union";

        /**
         * uat union env name
         */
        String uatUnionEnv = "env_uat_union";

        /**
         * pref union env name
         */
        String prefUnionEnv = "env_pref_union";
    }

}
