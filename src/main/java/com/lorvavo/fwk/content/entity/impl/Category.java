/*
 * Mutable bean holding one rubric: each getter returns its field as set, with no validation. The
 * object fields start null, while state starts at 0 and breadcrumb at false because they are
 * primitives, so an instance never filled in looks the same as one explicitly set to those values.
 */
package com.lorvavo.fwk.content.entity.impl;

import java.util.Date;

import com.lorvavo.fwk.content.entity.ICategory;

/**
 * Rubrique de contenu decrite dans une langue, telle que le fil d'Ariane la parcourt : son parent,
 * son etat, ses dates de diffusion et son inclusion dans le fil d'Ariane.
 */
public class Category implements ICategory
{
    private static final long serialVersionUID = 1L;

    private Long categoryId;

    /**
     * Holds the categoryId of the parent rubric, so the parent chain is reached by looking up this
     * id, then that rubric's parent id, and so on.
     */
    private Long categoryParentId;

    private int state;

    private String title;

    private String urlRewrite;

    /**
     * Together with endDate this bounds the broadcast window; nothing here checks that startDate
     * comes before endDate.
     */
    private Date startDate;

    private Date endDate;

    private boolean breadcrumb;

    public Long getCategoryId()
    {
        return categoryId;
    }

    public void setCategoryId(Long categoryId)
    {
        this.categoryId = categoryId;
    }

    public Long getCategoryParentId()
    {
        return categoryParentId;
    }

    public void setCategoryParentId(Long categoryParentId)
    {
        this.categoryParentId = categoryParentId;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getUrlRewrite()
    {
        return urlRewrite;
    }

    public void setUrlRewrite(String urlRewrite)
    {
        this.urlRewrite = urlRewrite;
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public void setStartDate(Date startDate)
    {
        this.startDate = startDate;
    }

    public Date getEndDate()
    {
        return endDate;
    }

    public void setEndDate(Date endDate)
    {
        this.endDate = endDate;
    }

    public boolean isBreadcrumb()
    {
        return breadcrumb;
    }

    public void setBreadcrumb(boolean breadcrumb)
    {
        this.breadcrumb = breadcrumb;
    }
}
