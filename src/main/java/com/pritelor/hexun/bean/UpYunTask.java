package com.pritelor.hexun.bean;

public class UpYunTask {

    private String type = "";
    private String avopts = "";
    private boolean return_info = true;
    private String save_as = "";


    public UpYunTask(String type, String avopts, boolean return_info, String save_as) {
        this.type = type;
        this.avopts = avopts;
        this.return_info = return_info;
        this.save_as = save_as;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAvopts() {
        return avopts;
    }

    public void setAvopts(String avopts) {
        this.avopts = avopts;
    }

    public boolean isReturn_info() {
        return return_info;
    }

    public void setReturn_info(boolean return_info) {
        this.return_info = return_info;
    }

    public String getSave_as() {
        return save_as;
    }

    public void setSave_as(String save_as) {
        this.save_as = save_as;
    }
}
