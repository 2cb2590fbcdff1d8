package com.lorvavo.fwk.cache.thread;

import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.entity.ICacheKey;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.handler.spring.ApplicationContextHolder;
import com.lorvavo.fwk.common.tool.Converter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Ce thread permet de vider périodiquement la liste des clés à invalider dans le cache et de les invalider pour les
 * autres serveurs applicatifs du système.
 * 
 */
public class InvalidateKeyThread extends Thread {

    /**
     * logger.
     */
    private static final Log LOG = LogFactory.getLog(InvalidateKeyThread.class);

    /**
     * La file des clés à invalider.
     */
    private static Queue<ICacheKey> queue = new ConcurrentLinkedQueue<ICacheKey>();

    /** DNS du serveur local. */
    private static String localHostName;

    /** Adresse IP du serveur local. */
    private static String localHostAddress;

    /** adminService. */
    private IAdminService adminService;

    /**
     * Le nom du paramètre contenant la liste des serveurs du système.
     */
    private String cacheHostsServerKey;

    /**
     * Liste des serveurs applicatifs du système (hors serveur local).
     */
    private List<String> serversList = new ArrayList<String>();

    /**
     * Contient la chaine de caractère récupérée du paramètre indiqué par 'cacheHostsServerKey'. Sert à comparer avec
     * la dernière version du paramètre pour voir s'il a été mis à jour ou pas.
     */
    private String servers;

    /**
     * Constructeur.
     * 
     * @param pCacheHostsServerKey
     *            cacheHostsServerKey
     */
    public InvalidateKeyThread(String pCacheHostsServerKey) {
        cacheHostsServerKey = pCacheHostsServerKey;

        adminService = ApplicationContextHolder.getContext().getBean("adminService", IAdminService.class);
        
        try {
            Enumeration<NetworkInterface> netIntEnum = NetworkInterface.getNetworkInterfaces();
            while (netIntEnum.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = netIntEnum.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (inetAddress.isSiteLocalAddress()) {
                        localHostName = inetAddress.getHostName().toLowerCase();
                        localHostAddress = inetAddress.getHostAddress().toLowerCase();
                        break;
                    }
                }
                if (localHostAddress != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            LOG.error("la récupération de l'adresse et du DNS local a échoué", e);
            localHostName = "";
            localHostAddress = "";
        }
    }

    /**
     * Méthode qui va insérer la clé dans la liste des clés à invalider sur les autres serveurs applicatifs du
     * système.
     * @param cacheKey CacheKey
     */
    public static void addQueue(ICacheKey cacheKey) {
        queue.offer(cacheKey);
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        while (!this.isInterrupted()) {

            // invalidation des clés
            if (!queue.isEmpty()) {

                HashSet<ICacheKey> cacheKeys = new HashSet<ICacheKey>();
                do {
                    cacheKeys.add(queue.poll());
                } while (!queue.isEmpty());

                if (LOG.isDebugEnabled()) {
                    LOG.debug("--- invalidation des clés suivantes : ---");
                    for (ICacheKey cacheKey : cacheKeys) {
                        LOG.debug("- cacheId : " + cacheKey.getCacheId() + " key : " + cacheKey.getKey());
                    }
                }

                // Récupération de la liste des serveurs
                initServersList();
                
                if (serversList != null) {
                    for (String server : serversList) {
                        try {
                            invalidateKeys(server, Converter.objectToBytes(cacheKeys));
                        } catch (IOException e) {
                            LOG.error("la sérialisation de la liste de 'cacheKeys' a échoué", e);
                        }
                    }
                }

            }

            try {
                Thread.sleep(1000); // 1 sec.
            } catch (InterruptedException e) {
                LOG.debug("arrêt du thread");
                // on repositionne le flag d'interruption pour sortir de la boucle
                interrupt();
            }
        }
    }

    /**
     * Méthode qui va construire la liste des serveurs applicatifs du systèmes en récupérant le paramètre du service
     * admin indiqué par la propriété 'cacheHostsServerKey'.
     */
    private void initServersList() {

        // Récupération de la liste des serveurs
        String cacheHostsServer = null;
        try {
            cacheHostsServer = adminService.getParamValueByKey(cacheHostsServerKey, null, String.class);
        } catch (ServiceException e) {
            LOG.error("La récupération du paramètre '" + cacheHostsServerKey + "' a échoué " + e);
        }

        if (cacheHostsServer != null) {

            // Si la liste a été mise à jour
            if (!cacheHostsServer.equals(servers)) {

                // nouvelle liste des serveurs hors serveur local
                serversList = new ArrayList<String>();
                servers = cacheHostsServer;

                // Construction de la liste des serveurs depuis la chaine de caractères donnée dans le paramètre
                String localhost = null;
                if (cacheHostsServer.contains(",")) {
                    String[] cacheHostsServerArray = cacheHostsServer.split(",");
                    for (int i = 0; i < cacheHostsServerArray.length; i++) {
                        serversList.add(cacheHostsServerArray[i]);
                    }
                } else {
                    serversList.add(cacheHostsServer);
                }

                // Pour chaque serveur, on le passe dans le format attendu (http://serveur:port)
                // et on identifie les serveurs locaux (nom du serveur local + IP du serveur local)
                for (int i = 0; i < serversList.size(); i++) {
                    if (!serversList.get(i).startsWith("http://")) {
                        serversList.set(i, "http://" + serversList.get(i));
                    }
                    if ((localHostName != null && serversList.get(i).toLowerCase().contains(localHostName))
                            || (localHostAddress != null
                                    && serversList.get(i).toLowerCase().contains(localHostAddress))) {
                        localhost = serversList.get(i);
                    }
                }

                // Si on a identifié un serveur local, on le retire de la liste
                if (localhost != null) {
                    serversList.remove(localhost);
                }
            }

        }

    }

    /**
     * Méthode qui va invalider les clés du cache indiquées dans la liste d'objets donnée sur le serveur applicatif
     * donné.
     * 
     * @param server
     *            serveur applicatif du système. Ex : http://shop.example:8080
     * @param data
     *            la liste d'objets à invalider sous format binaire.
     */
    private void invalidateKeys(String server, byte[] data) {

        String url = server + "/cacheMonitor.html";
        if (LOG.isDebugEnabled()) {
            LOG.debug("- URL : " + url);
        }

        try {

            URLConnection urlConnection = new URL(url).openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Content-Type", "application/octet-stream");

            OutputStream out = urlConnection.getOutputStream();

            out.write(data);

            out.flush();
            out.close();

            BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));

            in.close();
        } catch (MalformedURLException e) {
            LOG.error("le hit de décache des clés a échoué : " + url, e);
        } catch (IOException e) {
            LOG.error("le hit de décache des clés a échoué : " + url, e);
        }
}

}
