/*
 * Prints a one-page order summary through the Java printing API. The printing system calls print
 * with rising page indexes, and only index 0 draws text and answers PAGE_EXISTS, so printing stops
 * after the first page.
 */
package com.lorvavo.fwk.web.clientArea.entity.impl;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class PrintOrder implements Printable{
	
	 @Override
	 public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
	            throws PrinterException {
	        // Left as NO_SUCH_PAGE for every index other than 0.
	        int retValue = Printable.NO_SUCH_PAGE;
	        switch (pageIndex) {
	            case 0:
	                
	            	final double xLeft = pageFormat.getImageableX();
	                final double yTop = pageFormat.getImageableY();
	                pageFormat.getImageableWidth();
	                pageFormat.getImageableHeight();

	                // The text is drawn 10 units right of and 100 below the imageable origin; an
	                // origin of (72.0, 72.0) gives (82, 172).
	                graphics.drawString("Récapitulatif de commande",(int)xLeft+10, (int)yTop+100);
	                graphics.setColor(Color.BLACK);

	                retValue = Printable.PAGE_EXISTS;
	                break;
	        }

	        return retValue;

	    
		}

}
