/*
 * Runs RewriteTag outside a JSP by giving it a MockPageContext, then reads what it wrote from the
 * mock response. The helper write sets the link url, the extra parameters either as one raw query
 * string or as a Parameters list, and store 1, then calls doTag and flushes the page writer. The
 * expected links come from the rewrite rules loaded for the shared test base.
 */
package com.lorvavo.fwk.web.common.tag;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

import com.lorvavo.fwk.urlrewrite.entity.impl.Parameter;
import com.lorvavo.fwk.urlrewrite.entity.impl.Parameters;
import com.lorvavo.fwk.web.AbstractShopWebTest;

/**
 * The links that the pages write with the tag fwk:rewrite, on the shipped rules (db/023_urlrewrite).
 */
public class RewriteTagTest extends AbstractShopWebTest {

    @Test
    public void aLinkIsWrittenByItsRewrittenUrl() throws Exception {
        assertEquals("/top-ava.r.html", write("/catalogEntry.html?langId=1&ceId=101", null, null));
        // the parameters left out of the rule follow it
        assertEquals("/top-ava.r.html?colour=blanc", write("/catalogEntry.html?langId=1&ceId=101", "colour=blanc", null));
        // Parameters are appended in the order they are added: page and then sort give
        // ?page=2&sort=price.
        Parameters parameters = new Parameters();
        parameters.addParameter(new Parameter("page", "2"));
        parameters.addParameter(new Parameter("sort", "price"));
        assertEquals("/magasins.r.html?page=2&sort=price", write("/searchShop.html", null, parameters));
    }

    @Test
    public void aLinkWithoutRuleIsWrittenAsItIs() throws Exception {
        // Entry 999 matches no rule, so the url is written back unchanged, query string included.
        assertEquals("/catalogEntry.html?langId=1&ceId=999", write("/catalogEntry.html?langId=1&ceId=999", null, null));
    }

    private String write(String url, String paramUnRewrited, Parameters paramsUnRewrited) throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        MockPageContext pageContext = new MockPageContext(servletContext, new org.springframework.mock.web.MockHttpServletRequest(), response);
        // The context path is set to empty, and the expected links carry no prefix.
        pageContext.setAttribute("contextPath", "");
        RewriteTag tag = new RewriteTag();
        tag.setJspContext(pageContext);
        tag.setUrl(url);
        tag.setParamUnRewrited(paramUnRewrited);
        tag.setParamsUnRewrited(paramsUnRewrited);
        tag.setStoreId(1L);
        tag.doTag();
        // The page writer buffers its output, so nothing reaches the response until this flush.
        pageContext.getOut().flush();
        return response.getContentAsString();
    }
}
