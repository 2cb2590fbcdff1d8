/*
 * Declares how catalog entries are picked and rendered: valid ICatalogEntry lists come either from
 * biz ids or from a Solr request with filter queries, sort, result count and search type, and
 * getXMLFromCatalogEntryList turns such a list into a DOM Document.
 */
package com.lorvavo.fwk.web.content.action;

import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.common.exception.ActionException;

import java.util.List;

import org.w3c.dom.Document;

public interface IPushProduitAction {

    List<ICatalogEntry> getValidCatalogEntriesFromBizList(List<String> bizIds, Integer width, Boolean isMobile, Long entityId, Long entityId1)
    								throws ActionException;

    Document getXMLFromCatalogEntryList(List<ICatalogEntry> catalogEntries, Long entityId, Long nbResults) throws ActionException;

    List<ICatalogEntry> getValidCatalogEntriesFromSolr(Long entityId, String solrRequest, List<String> solrRequestFilterQueries,
                    String solrRequestSort, Integer nbResults, Boolean isMobile, Long entityId1, Long entityId2, String searchType) throws ActionException;

}
