/*
 * Holds the shops to plot on a map and the bounding box of their coordinates. Callers feed each
 * shop's position through setLatitude and setLongitude, which widen the stored min/max pair, and
 * the map centre is then read as strings from the middle of each range. The bounds stay null until
 * the first position is fed in, so the middle and distance methods need at least one call to each
 * setter first.
 */
package com.lorvavo.fwk.web.storeLocator.bean;

import java.util.List;

public class GoogleMapShopListBean
{
    /**
     * Added to each side of the longitude range by maxDistance; at 0 the distance is just the raw
     * span.
     */
    protected static final Double MARGIN_DISTANCE = 0.;

    protected Double maxLatitude;
    protected Double minLatitude;

    protected Double maxLongitude;
    protected Double minLongitude;

    protected Double angleForZoom;

    protected List<GoogleMapShopBean> shopList;

    public Double getMaxLatitude() {
        return this.maxLatitude;
    }

    public void setMaxLatitude(Double maxLatitude) {
        this.maxLatitude = maxLatitude;
    }

    public Double getMinLatitude() {
        return this.minLatitude;
    }

    public void setMinLatitude(Double minLatitude) {
        this.minLatitude = minLatitude;
    }

    public Double getMaxLongitude() {
        return this.maxLongitude;
    }

    public void setMaxLongitude(Double maxLongitude) {
        this.maxLongitude = maxLongitude;
    }

    public Double getMinLongitude() {
        return this.minLongitude;
    }

    public void setMinLongitude(Double minLongitude) {
        this.minLongitude = minLongitude;
    }

    public List<GoogleMapShopBean> getShopList() {
        return this.shopList;
    }

    public void setShopList(List<GoogleMapShopBean> shopList) {
        this.shopList = shopList;
    }

    /**
     * The first call sets both bounds to the value, and later calls only widen them; e.g. 3.0,
     * then 1.0, then 5.0 leaves min 1.0 and max 5.0. A null on a later call throws
     * NullPointerException in compareTo.
     */
    public void setLatitude(Double latitude) {
        if(this.maxLatitude == null)
        {
            this.maxLatitude = latitude;
            this.minLatitude = latitude;
        }
        else
          if(latitude.compareTo(this.maxLatitude) > 0)
            this.maxLatitude = latitude;
          else
            if(latitude.compareTo(this.minLatitude) < 0)
              this.minLatitude = latitude;
    }

    public void setLongitude(Double longitude) {
        if(this.maxLongitude == null)
        {
            this.maxLongitude = longitude;
            this.minLongitude = longitude;
        }
        else
          if(longitude.compareTo(this.maxLongitude) > 0)
            this.maxLongitude = longitude;
          else
            if(longitude.compareTo(this.minLongitude) < 0)
              this.minLongitude = longitude;
    }

    public String getMiddleLatitude() {
        return this.getMiddleCoordinates(this.minLatitude, this.maxLatitude);
    }

    public String getMiddleLongitude() {
        return this.getMiddleCoordinates(this.minLongitude, this.maxLongitude);
    }

    protected String getMiddleCoordinates(Double minCoordinate, Double maxCoordinate) {
        // Both bounds are unboxed, so a null bound throws NullPointerException; e.g. min 2.0 and
        // max 3.0 give "2.5".
        final Double middle = (maxCoordinate + minCoordinate)/2;
        return middle.toString();
    }

    protected Double maxDistance() {
        // Equals the span plus the margin on both sides; e.g. min 2.0, max 5.0 and margin 0 give
        // 3.0.
        final Double longitudeDistance =  maxLongitude + MARGIN_DISTANCE - (minLongitude - MARGIN_DISTANCE);

        return longitudeDistance;
    }
}
