/*
 * Spring MVC controller that answers every request by rendering the "test/TestCache" view, without
 * reading the request or writing the response.
 */
package test.pictime.fwk.web.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

public class TestCacheController implements Controller{

	@Override
	public ModelAndView handleRequest(HttpServletRequest req,
			HttpServletResponse res) throws Exception {
		// The configured view resolver maps this name to a view; the model stays empty.
		return new ModelAndView("test/TestCache");
	}
	
}
