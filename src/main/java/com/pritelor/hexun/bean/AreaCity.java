package com.pritelor.hexun.bean;

import java.util.List;

public class AreaCity {

    private List<Province> data;

    public List<Province> getData() {
        return data;
    }

    public static class Province {
        private String id = "";
        private String name = "";
        private List<City> children;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<City> getChildren() {
            return children;
        }
    }

    public static class City {
        private String id = "";
        private String name = "";

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
