/*
 * Result of the category calls: the server id of a newly created category and/or the category
 * list.
 */
package org.eclipse.szqd.shanji.core;

import java.util.List;

/**
 * 目录接口返回
 */
public class CategoryResult extends Result {

    private static final long serialVersionUID = -1208707498973446553L;

    /**
     * Null when the call did not create a category.
     */
    private Long id;// 新建目录的服务器id
    private List<Category> categories;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

}
