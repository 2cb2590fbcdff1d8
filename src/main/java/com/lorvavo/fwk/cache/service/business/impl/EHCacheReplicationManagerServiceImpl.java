/*
 * Replicates cache changes between nodes over a JGroups channel. The put and invalidate
 * replication methods pack each change into a map with an action entry and broadcast it, and
 * receive applies such maps to the local cache manager service. The channel is built lazily by
 * start, which first derives the TCPPING initial hosts from an admin parameter and joins only when
 * the admin context has caching enabled. Until a channel exists, sends return without doing
 * anything. Put and key invalidation never call start themselves, so startJGroups or a cache or
 * group invalidation must come first.
 */
package com.lorvavo.fwk.cache.service.business.impl;

import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.service.business.ICacheManagerService;
import com.lorvavo.fwk.cache.service.business.ICacheReplicationManagerService;

import java.net.URL;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jgroups.ChannelClosedException;
import org.jgroups.ChannelException;
import org.jgroups.JChannel;
import org.jgroups.Message;
import org.jgroups.ReceiverAdapter;

public class EHCacheReplicationManagerServiceImpl extends ReceiverAdapter
		implements ICacheReplicationManagerService {


	/**
	 * Null until start builds it; sendMessage checks for that before sending.
	 */
	protected JChannel channel;

	protected String user_name = System.getProperty("user.name", "n/a");

	protected String channelName = "CacheCluster";

	protected URL fileConfiguration;

	private static final Log LOG = LogFactory
			.getLog(EHCacheReplicationManagerServiceImpl.class);
	
	protected ICacheManagerService cacheManagerService;

	/**
	 * Set only after start returns without an exception, so a failed start is tried again on the
	 * next call that checks it.
	 */
	protected Boolean isStarted = false;
	
	protected IAdminService adminService;
	
	/**
	 * Admin parameter key whose value is a comma-separated host list.
	 */
	private String jgroupsInitialHostsKey;
	
	public void setCacheManagerService(
			ICacheManagerService cacheManagerService) {
		this.cacheManagerService = cacheManagerService;
	}

	/**
	 * @param jgroupsInitialHostsKey the jgroupsInitialHostsKey to set
	 */
	public void setJgroupsInitialHostsKey(String jgroupsInitialHostsKey) {
		this.jgroupsInitialHostsKey = jgroupsInitialHostsKey;
	}
	

	/**
	 * @param adminService the adminService to set
	 */
	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}

	public void setChannel(JChannel channel) {
		this.channel = channel;

	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setFileConfiguration(URL fileConfiguration) {
		this.fileConfiguration = fileConfiguration;
	}

	/**
	 * Reads the host parameter, sets the initial-hosts system property, then creates and connects
	 * the channel; the property is set before the channel is built from fileConfiguration.
	 */
	@SuppressWarnings("static-access")
	private void start() throws Exception {

		
		String host =  adminService.getParamValueByKey(jgroupsInitialHostsKey, null, String.class);
		if(host!=null){
			// Each host gets port 7800 appended: hostA,hostB becomes hostA[7800],hostB[7800], and
			// a single host becomes host[7800]. A null parameter leaves the property unchanged.
			if(host.contains(",")){
				String[] ips =  host.split(",");
				StringBuilder result =new StringBuilder("");
				for(int i =0;i<ips.length;i++){
					result.append(ips[i] + "[7800]");
					if(i!=ips.length-1){
						result.append(",");
					}
				}
					
				System.setProperty("jgroups.tcpping.initial_hosts", result.toString());
				
			}else{
				System.setProperty("jgroups.tcpping.initial_hosts", host + "[7800]");
			}
			
		}
		
		// With caching disabled no channel is made, yet start still returns normally and isStarted
		// becomes true, so later calls do not try again.
		if(adminService.getContext(null).isCacheEnabled()){
			channel = new JChannel(fileConfiguration);
			channel.setReceiver(this);
			channel.connect(channelName);
		}
	}

	/**
	 * A null destination in the JGroups Message addresses every member of the group. If a send
	 * fails, the channel is reconnected and the send is tried once more; channel errors on that
	 * retry are logged and the change is not replicated.
	 */
	public void sendMessage(HashMap<String, Object> param) {

		Message msg = null;
		msg = new Message(null, null, param);
		if (channel == null) {
			return;
		}
		try {
			channel.send(msg);
		} catch (Exception e) {

			try {
				channel.connect(channelName);
				channel.send(msg);
			} catch (ChannelClosedException e1) {
				LOG.error("sendMessage " + e1);
			} catch (ChannelException e1) {
				LOG.error("sendMessage " + e1);
			}

		}

	}

	/**
	 * Called by JGroups for each incoming message; anything that is not a map with an action entry
	 * is ignored, and so are unknown actions.
	 */
	@SuppressWarnings("unchecked")
	public void receive(Message msg) {
		if (msg.getObject() != null && msg.getObject() instanceof HashMap) {

			HashMap<String, Object> map = (HashMap<String, Object>) msg
					.getObject();

			if (map.get("action") != null) {

				if (map.get("action").equals("invalidateKey")) {
					String cacheId = (String) map.get("cacheId");
					// cacheId and key are read back as String, so only String keys can be handled
					// here.
					String key = (String) map.get("key");

					// Invalidates only when the entry exists on this node.
					if (cacheManagerService.get(cacheId, key) != null) {
						cacheManagerService.invalidateKey(cacheId, key);
					}

				} else if (map.get("action").equals("put")) {
					String cacheId = (String) map.get("cacheId");
					String key = (String) map.get("key");
					Object value = map.get("value");
					// storeId is expected as a Long; expirationDate and linkedGroups are optional
					// and stay null when absent.
					Long storeId = (Long) map.get("storeId");
					Date expirationDate = null;
					if (map.get("expirationDate") != null)
						expirationDate = (Date) map.get("expirationDate");

					Collection<String> linkedGroups = null;

					if (map.get("linkedGroups") != null)
						linkedGroups = (Collection<String>) map
								.get("linkedGroups");

					cacheManagerService.put(cacheId, key, value, expirationDate,
							linkedGroups, storeId);
				} else if (map.get("action").equals("invalidateCache")) {
					String cacheId = (String) map.get("cacheId");
					cacheManagerService.invalidateCache(cacheId);
				} else if (map.get("action").equals("invalidateGroup")) {
					String groupId = (String) map.get("groupId");
					cacheManagerService.invalidateGroup(groupId);
				}
			}
		}
	}

	/**
	 * The message carries everything receive needs to repeat the put on another node, including
	 * the store id.
	 */
	@Override
	public void putReplication(String cacheId, Object key, Object value,
			Date expirationDate, Collection<String> linkedGroups,
			Long storeId) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("action", "put");
		param.put("cacheId", cacheId);
		param.put("key", key);
		param.put("value", value);
		param.put("expirationDate", expirationDate);
		param.put("linkedGroups", linkedGroups);
		param.put("storeId", storeId);
		sendMessage(param);

	}

	@Override
	public void invalidateKeyReplication(String cacheId, Object key) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("action", "invalidateKey");
		param.put("cacheId", cacheId);
		param.put("key", key);
		sendMessage(param);

	}

	/**
	 * Starts the channel first if needed; a failed start is only logged, and the message still
	 * goes to sendMessage, which sends only if a channel exists.
	 */
	@Override
	public void invalidateCacheReplication(String cacheId) {
		if (!isStarted) {
			try {
				start();

				isStarted = true;
			} catch (Exception e) {
				LOG.error("invalidateCacheReplication " + e);

			}
		}

		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("action", "invalidateCache");
		param.put("cacheId", cacheId);
		sendMessage(param);
	}

	@Override
	public void invalidateGroupReplication(String groupId) {
		if (!isStarted) {

			try {
				start();
				isStarted = true;
			} catch (Exception e) {
				LOG.error("invalidateGroupReplication " + e);
			}
		}

		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("action", "invalidateGroup");
		param.put("groupId", groupId);
		sendMessage(param);
	}

	/**
	 * Does nothing after a successful start, and logs a failure instead of throwing so a later
	 * call can retry.
	 */
	@Override
	public void startJGroups() {
		if (!isStarted) {

			try {
				start();
				isStarted = true;
			} catch (Exception e) {
				LOG.error("startJGroups " + e);
			}
		}
	}

}
