/*
 * Static helpers that read the numeric id of Solr documents, taken from the document itself, from
 * its position in a list, or for a whole list at once. Another helper tests a document against a
 * given id.
 */
package com.lorvavo.fwk.search.bean.impl;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.util.List;

import org.apache.solr.common.SolrDocument;

public abstract class Response {

    public static Predicate<SolrDocument> predicateSolrDocumentById(final Long docId) {
        return new Predicate<SolrDocument>() {

            @Override
            public boolean apply(SolrDocument doc) {
                // docId must be non-null, and a document whose id is missing or not numeric makes
                // the read throw.
                Long id = transformSolrDocumentById().apply(doc);
                return docId.equals(id);
            }
        };
    }

    public static Function<Integer, Long> transformSolrDocumentByIndex(final List<SolrDocument> solrDocuments) {
        return new Function<Integer, Long>() {

            @Override
            public Long apply(Integer index) {
                // An index outside the list throws IndexOutOfBoundsException.
                return transformSolrDocumentById().apply(solrDocuments.get(index));
            }
        };
    }

    public static List<Long> transformSolrDocumentByIds(Iterable<SolrDocument> solrDocuments) {
        // The ids are copied eagerly, so the list keeps them after the documents change.
        return ImmutableList.copyOf(Iterables.transform(solrDocuments, transformSolrDocumentById()));
    }

    private static Function<SolrDocument, Long> transformSolrDocumentById() {
        return new Function<SolrDocument, Long>() {

            @Override
            public Long apply(SolrDocument doc) {
                // Converts whatever the id field holds through its text form, so 42 and "42" both
                // give 42L. A missing field throws NullPointerException, and non-numeric text
                // throws NumberFormatException.
                return Long.valueOf(doc.getFieldValue("id").toString());
            }
        };
    }

}
