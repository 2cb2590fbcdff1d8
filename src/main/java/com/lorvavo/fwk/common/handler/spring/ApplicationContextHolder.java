package com.lorvavo.fwk.common.handler.spring;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Garde le contexte Spring de l'application, pour les classes que Spring ne cr\u00E9e pas.
 * D\u00E9clar\u00E9 comme bean, il est rempli au d\u00E9marrage du contexte.
 */
public class ApplicationContextHolder implements ApplicationContextAware {

    private static ApplicationContext context;

    public static ApplicationContext getContext() {
        return context;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }
}
