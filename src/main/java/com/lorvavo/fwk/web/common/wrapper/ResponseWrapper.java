/*
 * Wraps a servlet response so that text written through getWriter passes through a single
 * PrintWriterFwk, built on the real writer with the response's character encoding, and can be read
 * back afterwards with getOutput.
 */
package com.lorvavo.fwk.web.common.wrapper;

import com.lorvavo.fwk.web.common.io.PrintWriterFwk;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ResponseWrapper extends HttpServletResponseWrapper {

    //----------------------------------------- ATTRIBUTES ---------------------------------------

    private static final Log LOG = LogFactory.getLog(ResponseWrapper.class);

    protected PrintWriterFwk printWriterFwk;
    protected HttpServletResponse res;

    //----------------------------------------- CONSTRUCTORS -------------------------------------

    public ResponseWrapper(HttpServletResponse response) {
        super(response);
        res = response;
    }

    //----------------------------------------- GETTERS / SETTERS --------------------------------

    public PrintWriter getWriter() throws IOException {
        // Created on the first call and reused afterwards; if the real writer cannot be obtained
        // the error is logged and null is returned.
        if (printWriterFwk == null) {
            try {
                printWriterFwk = new PrintWriterFwk(res.getWriter(), this.getCharacterEncoding());
            }
            catch (IOException e) {
                LOG.error("getWriter" + e);
            }
        }
        return printWriterFwk;
    }

    public String getOutput() {
        // Null until getWriter has built the writer.
        return (printWriterFwk == null ? null : printWriterFwk.getOutput());
    }

}
