/*
 * Base for per-gateway tables that sort decision codes into error, failure or success and give
 * each code a text description. A subclass fills the three code arrays and
 * codeDescriptionsLocation in initGatewayDecisionsCodes, which the constructor calls first. The
 * constructor then loads the properties found at that location into the description map. The is
 * methods scan their array linearly using exact string equality. A code may sit in more than one
 * array, since nothing checks for overlap.
 */
package com.lorvavo.fwk.payment.entity.impl;

import com.lorvavo.fwk.payment.entity.IGatewayDecisionsCodes;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.collections.map.HashedMap;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.util.CollectionUtils;

public abstract class GatewayDecisionsCodes implements IGatewayDecisionsCodes {
    /**
     * Empty by default, so a subclass that leaves this array unfilled gets false from isError for
     * every code.
     */
    protected String[] errorCodes = new String[0];

    public Boolean isError(String code) {
        for (String c : errorCodes) {
            // Because the comparison is c.equals(code), a null code just returns false, while a
            // null entry in the array throws NullPointerException.
            if (c.equals(code)) {
                return true;
            }
        }
        return false;
    }

    protected String[] failedCodes = new String[0];

    public Boolean isFailed(String code) {
        for (String c : failedCodes) {
            if (c.equals(code)) {
                return true;
            }
        }
        return false;
    }

    protected String[] successCodes = new String[0];

    public Boolean isSuccess(String code) {
        for (String c : successCodes) {
            if (c.equals(code)) {
                return true;
            }
        }
        return false;
    }

    protected Map<String, String> codeDescriptions = new HashedMap();

    /**
     * Order matters here. initGatewayDecisionsCodes runs before the subclass's own field
     * initializers, so it must set codeDescriptionsLocation itself. A value set later through
     * setCodeDescriptionsLocation does not trigger a reload.
     */
    public GatewayDecisionsCodes() {
        initGatewayDecisionsCodes();

        try {
            // loadAllProperties merges every classpath resource with that name.
            // mergePropertiesIntoMap then copies each key and value into codeDescriptions.
            Properties props = PropertiesLoaderUtils.loadAllProperties(codeDescriptionsLocation);
            CollectionUtils.mergePropertiesIntoMap(props, codeDescriptions);
        } catch (IOException e) {
            LOG.error("Probleme recuperation properties Payment " + e);
        }

    }

    protected String codeDescriptionsLocation;

    public String getCodeDescriptionsLocation() {
        return codeDescriptionsLocation;
    }

    public void setCodeDescriptionsLocation(String codeDescriptions) {
        this.codeDescriptionsLocation = codeDescriptions;
    }

    private static final Log LOG = LogFactory.getLog(GatewayDecisionsCodes.class);

    public abstract void initGatewayDecisionsCodes();

    /**
     * Returns the internal array itself, so a caller writing into it changes what isError sees.
     */
    public String[] getErrorCodes() {
        return errorCodes;
    }

    public String[] getFailedCodes() {
        return failedCodes;
    }

    public String[] getSuccessCodes() {
        return successCodes;
    }

    /**
     * Returns null when the code has no entry in the loaded descriptions, including when loading
     * failed.
     */
    public String getCodeDescription(String decisionCode) {
        return codeDescriptions.get(decisionCode);
    }
}
