/*
 * Holds the server id and server update time of an attachment, together with the Attach object; ut
 * has only a getter here.
 */
package org.eclipse.szqd.shanji.core;

/**
 * 附件接口返回
 */
public class AttachResult extends Result {

    private static final long serialVersionUID = -92468846670320857L;

    /**
     * Boxed, so a missing server id is null rather than 0.
     */
    private Long id;// 服务器附件id
    private Long ut;// 服务器更新时间
    private Attach attach;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUt() {
        return ut;
    }

    public Attach getAttach() {
        return attach;
    }

    public void setAttach(Attach attach) {
        this.attach = attach;
    }

}
