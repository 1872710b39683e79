package com.pritelor.hexun.bean;

import java.util.List;

public class CountryData {

    private List<Country> data;

    public List<Country> getData() {
        return data;
    }

    public static class Country {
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
