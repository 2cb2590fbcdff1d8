/*
 * Drives the custom view tags directly on mock page contexts and compares the text they write.
 * PriceFormaterTag and GenericButtonTag are simple tags run through write, which calls doTag and
 * then flushes. CacheTag is a classic body tag, so its tests call doStartTag, setBodyContent and
 * doAfterBody in the order a JSP container would. They also read and fill the cache through the
 * injected ICacheAction bean. Each cache test uses its own key, prefixed with the class name.
 */
package com.lorvavo.fwk.web.common.tag;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

import com.lorvavo.fwk.web.AbstractShopWebTest;
import com.lorvavo.fwk.web.common.action.ICacheAction;

/**
 * The tags of the views (WEB-INF/tld/fwk-common.tld): the price formatter, the generic button and the
 * cached fragment (the rewrite tag has its own test).
 */
public class ViewTagsTest extends AbstractShopWebTest {

    /**
     * The same cache bean the tag uses, which lets the tests read what the tag stored and add
     * entries it should find.
     */
    @Autowired
    private ICacheAction cacheAction;

    @Test
    public void aPriceIsWrittenByItsFormat() throws Exception {
        // $1 takes the integer part and $2 the two-digit cents: 59.90 gives 59 and 90, which makes
        // 59,90 €.
        assertEquals("59,90 €", price(new BigDecimal("59.90"), "$1,$2 €", true));
        // cents rounded half even, at least one digit before the cents
        assertEquals("12,34", price(new BigDecimal("12.345"), "$1,$2", true));
        // An amount below one still writes 0 before the comma.
        assertEquals("0,05", price(new BigDecimal("0.05"), "$1,$2", true));
        assertEquals("0,00", price(BigDecimal.ZERO, "$1,$2", true));
        // The sign stays on the integer part, and the cents are padded to two digits: -3.5 gives
        // -3,50.
        assertEquals("-3,50", price(new BigDecimal("-3.5"), "$1,$2", true));
        // whole amounts may leave their cents out
        assertEquals("45,", price(new BigDecimal("45.00"), "$1,$2", false));
        assertEquals("45,50", price(new BigDecimal("45.50"), "$1,$2", false));
        // A null price writes nothing at all.
        assertEquals("", price(null, "$1,$2", true));
    }

    @Test
    public void aButtonIsAButtonOrALink() throws Exception {
        GenericButtonTag button = new GenericButtonTag();
        button.setText("Valider");
        button.setButtonType("BUTTON");
        button.setOnClick("go()");
        button.setBtnId("ok");
        // The whitespace is compared exactly. BUTTON becomes a button element with type='button',
        // the onclick gets a javascript: prefix, and with no class set the class is "btn "
        // followed by two spaces.
        assertEquals("<button class='btn '  onclick=\"javascript:go()\" id='ok' type='button'>\n\t<span class='btnFirstSpan'>\n"
                + "\t\t<span class='btnSecondSpan'>Valider</span>\n\t</span>\n</button>\n", write(button));
        GenericButtonTag link = new GenericButtonTag();
        link.setText("Ajouter");
        link.setBtnClass(" big");
        link.setHref("/cart.html?skuId=1000");
        // With an href and no button type, the tag writes a link; the class " big" is appended
        // after btn, which gives "btn big ".
        assertEquals("<a class='btn big '  href='/cart.html?skuId=1000'>\n\t<span class='btnFirstSpan'>\n"
                + "\t\t<span class='btnSecondSpan'>Ajouter</span>\n\t</span>\n</a>\n", write(link));
    }

    @Test
    public void aFragmentIsKeptInTheCacheUnderItsKey() throws Exception {
        String key = "ViewTagsTest:fragment";
        MockHttpServletResponse response = new MockHttpServletResponse();
        MockPageContext pageContext = new MockPageContext(servletContext, new MockHttpServletRequest(), response);
        CacheTag tag = new CacheTag();
        tag.setPageContext(pageContext);
        tag.setKey(key);
        // not cached yet: the body is rendered, kept and written
        assertEquals(BodyTag.EVAL_BODY_BUFFERED, tag.doStartTag());
        BodyContent body = new MockBodyContent("<ul>menu</ul>", response, pageContext.getOut());
        tag.setBodyContent(body);
        // doAfterBody stores the body text under the key and writes it out, as the two checks
        // below show.
        tag.doAfterBody();
        assertEquals("<ul>menu</ul>", cacheAction.getElement(key).getObject());
        pageContext.getOut().flush();
        // This first write ends with the line separator, but the value stored in the cache does
        // not, so the cached write at the end has none.
        assertEquals("<ul>menu</ul>" + System.getProperty("line.separator"), response.getContentAsString());
        // cached: written from the cache without its body
        MockHttpServletResponse second = new MockHttpServletResponse();
        MockPageContext secondContext = new MockPageContext(servletContext, new MockHttpServletRequest(), second);
        // The same tag instance is reused with a new page context, and its key stays set.
        tag.setPageContext(secondContext);
        assertEquals(Tag.SKIP_BODY, tag.doStartTag());
        secondContext.getOut().flush();
        assertEquals("<ul>menu</ul>", second.getContentAsString());
    }

    @Test
    public void aNewTagWritesTheFragmentAlreadyInTheCache() throws Exception {
        // The cache is filled directly, so a new tag finds the key without ever rendering a body.
        cacheAction.put("ViewTagsTest:cached", "<ul>cached</ul>");
        MockHttpServletResponse response = new MockHttpServletResponse();
        MockPageContext pageContext = new MockPageContext(servletContext, new MockHttpServletRequest(), response);
        CacheTag tag = new CacheTag();
        tag.setPageContext(pageContext);
        tag.setKey("ViewTagsTest:cached");
        // The key is already cached, so the tag skips its body and writes the stored text.
        assertEquals(Tag.SKIP_BODY, tag.doStartTag());
        pageContext.getOut().flush();
        assertEquals("<ul>cached</ul>", response.getContentAsString());
    }

    private String price(BigDecimal price, String format, boolean showDecimalPartIfZero) throws Exception {
        PriceFormaterTag tag = new PriceFormaterTag();
        tag.setPrice(price);
        tag.setFormat(format);
        tag.setShowDecimalPartIfZero(showDecimalPartIfZero);
        return write(tag);
    }

    /**
     * Serves any SimpleTagSupport tag. UTF-8 is set on the response so that the € sign is written
     * and read back with the same charset.
     */
    private String write(javax.servlet.jsp.tagext.SimpleTagSupport tag) throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        response.setCharacterEncoding("UTF-8");
        MockPageContext pageContext = new MockPageContext(servletContext, new MockHttpServletRequest(), response);
        tag.setJspContext(pageContext);
        tag.doTag();
        pageContext.getOut().flush();
        return response.getContentAsString();
    }
}
