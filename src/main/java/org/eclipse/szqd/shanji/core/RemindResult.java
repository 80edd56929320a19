/*
 * A Result carrying a server reminder id, the server update time ut and a list of Remind objects.
 * ut can be read but not set here.
 */
package org.eclipse.szqd.shanji.core;

import java.util.ArrayList;

/**
 * 提醒接口返回
 */
public class RemindResult extends Result {

    private static final long serialVersionUID = -4660131928733528917L;

    private Long id;// 服务器提醒id
    private Long ut;// 服务器更新时间
    /**
     * It is declared as ArrayList rather than List, so setReminds accepts only an ArrayList.
     */
    private ArrayList<Remind> reminds;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUt() {
        return ut;
    }

    public ArrayList<Remind> getReminds() {
        return reminds;
    }

    public void setReminds(ArrayList<Remind> reminds) {
        this.reminds = reminds;
    }

}
