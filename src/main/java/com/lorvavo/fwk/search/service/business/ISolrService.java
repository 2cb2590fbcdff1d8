/*
 * FacetServiceImpl calls getCoreUrl once per index-cache miss to build a core URL. It then calls
 * execute for each prepared FacetContext against that URL.
 */
package com.lorvavo.fwk.search.service.business;

import com.lorvavo.fwk.search.bean.IFacetResult;
import com.lorvavo.fwk.search.bean.impl.FacetContext;
import com.lorvavo.fwk.search.enumeration.InstanceSolr;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.solr.client.solrj.SolrServerException;

public interface ISolrService {
    IFacetResult execute(FacetContext context, URL url) throws SolrServerException;

    URL getCoreUrl(URL facettingUrl, InstanceSolr instanceSolr, String coreName) throws MalformedURLException;
}
