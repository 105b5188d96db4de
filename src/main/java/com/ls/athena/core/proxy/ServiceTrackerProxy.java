/*
 * Tracks OSGi services of one interface, optionally narrowed by a service type property, and
 * stores them in a map keyed by each service's name property. The tracker is built when the bundle
 * context arrives but is opened only once an owner is set. An owner implementing
 * ServiceChangeAware is told when a name's service is replaced or added, and also when it is
 * removed if removeWhenStop is on. Names rejected by the optional filter list are tracked but not
 * stored.
 */
package com.ls.athena.core.proxy;

import com.ls.athena.core.MessageProcessor;
import com.ls.athena.core.OsgiServiceProxy;
import com.ls.athena.core.ServiceChangeAware;
import com.ls.pf.base.utils.log.ILogger;
import com.ls.pf.base.utils.log.LoggerHelper;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.gemini.blueprint.context.BundleContextAware;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Filter;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.springframework.beans.factory.BeanNameAware;

public final class ServiceTrackerProxy implements BundleContextAware,OsgiServiceProxy, BeanNameAware {
	private final ILogger logger = LoggerHelper.getLogger(ServiceTrackerProxy.class);
	private static final String DEFAULT_NAME = "_DEFAULT_NAME_";
	private String beanName = null;
	private String proxyClassName = null;
	private String serviceType = null;
	/**
	 * setServiceNameKey ignores null, so this default stays in that case.
	 */
	private String serviceNameKey = MessageProcessor.SERVICE_NAME;
	private boolean removeWhenStop = false;
	private List<String> filterServiceNames = null;
	private Object owner = null;
	private ServiceTracker tracker = null;
	private Map<String,Object> proxyMap = null;
	public ServiceTrackerProxy(String proxyClassName){
		this(proxyClassName,null);
	}
	public ServiceTrackerProxy(String proxyClassName,String serviceType){
		this.proxyMap = new ConcurrentHashMap<String,Object>();
		this.proxyClassName = proxyClassName;
		this.serviceType = serviceType;
	}
	public void setServiceNameKey(String serviceNameKey){
		if( serviceNameKey != null){
			this.serviceNameKey = serviceNameKey;
		}
	}
	public void setFilterServiceNames(List<String> filterServiceNames){
		this.filterServiceNames = filterServiceNames;
	}
	public void setRemoveWhenStop(boolean removeWhenStop){
		this.removeWhenStop = removeWhenStop;
	}

	/**
	 * A null list accepts every name; otherwise names match case-insensitively, so a list holding
	 * "Order" accepts "ORDER".
	 */
	private boolean isValidValue(String serviceName){
		if( this.filterServiceNames == null){
			return true;
		}
		for(String value : this.filterServiceNames){
			if( value.equalsIgnoreCase(serviceName)){
				return true;
			}
		}
		return false;
	}

	private String getServiceType(){
		// Empty, or the text null in any case, means no type, and the filter then matches on the
		// interface alone.
		if( this.serviceType == null || "".equals(this.serviceType) || "NULL".equalsIgnoreCase(this.serviceType)){
			return null;
		}
		return this.serviceType;
	}

	private String getServiceName(String serviceName){
		// String.valueOf turns a missing property into the text "null", which, like a real null,
		// maps to the shared default key.
		if( serviceName == null || "null".equalsIgnoreCase(serviceName)){
			return DEFAULT_NAME;
		}
		return serviceName;
	}

	@Override
	public void setBundleContext(BundleContext context) {
		String type = getServiceType();
		Filter filter = null;
		try {
			// For interface a.B and type sms, the filter is (&(objectClass=a.B)(K=sms)), where K
			// is the SERVICE_TYPE constant's value. A bad filter becomes a RuntimeException.
			if( type == null){
				filter = context.createFilter("(objectClass="+proxyClassName+")");
			}else{
				filter = context.createFilter("(&(objectClass="+proxyClassName+")("+MessageProcessor.SERVICE_TYPE+"="+type+"))");
			}
			tracker = new ServiceTracker(context,filter,null){
				public Object addingService(ServiceReference reference){
					String serviceName = getServiceName(String.valueOf(reference.getProperty(serviceNameKey)));
					if( logger.isInfoEnabled()) {
						logger.info("当前bundle："+context.getBundle().getSymbolicName()+"，bean:"+beanName+"，有服务注入，服务接口："+ proxyClassName+"，服务类型："+serviceType+"，服务名称："+serviceName );
					}
					// The service is fetched before filtering, so rejected names are still
					// returned to the tracker and stay tracked.
					Object proxyService = super.addingService(reference);
					if(!isValidValue(serviceName) ){
						return proxyService;
					}
					Object oldService = proxyMap.get(serviceName);
					// Callbacks fire only for a different object: first unset for the old one,
					// then the map update, then set. The default key is reported as null.
					if( oldService != proxyService){
						boolean hasName = !DEFAULT_NAME.equals(serviceName);
						if( oldService!= null && owner instanceof ServiceChangeAware){
							((ServiceChangeAware)owner).serviceUnSet(hasName?serviceName:null);
						}
						proxyMap.put(serviceName, proxyService);
						if( proxyService != null && owner instanceof ServiceChangeAware){
							((ServiceChangeAware)owner).serviceSet(hasName?serviceName:null);
						}
					}
					if( logger.isInfoEnabled()) {
						logger.info("当前bundle："+context.getBundle().getSymbolicName()+"，bean:"+beanName+"有服务注入,服务接口："+ proxyClassName+"，服务类型："+serviceType+"，服务名称："+serviceName +",服务成功注入!" );
					}
					return proxyService;
				}
				public void removedService(ServiceReference reference, Object service){
					super.removedService(reference, service);
					// Without removeWhenStop, a departed service stays in the map. With it, the
					// entry is looked up by name rather than by object, the owner is unset, and
					// the entry is removed.
					if( removeWhenStop){
						String serviceName = getServiceName(String.valueOf(reference.getProperty(serviceNameKey)));
						Object oldService = proxyMap.get(serviceName);
						if( oldService!= null && owner instanceof ServiceChangeAware){
							boolean hasName = !DEFAULT_NAME.equals(serviceName);
							((ServiceChangeAware)owner).serviceUnSet(hasName?serviceName:null);
						}
						proxyMap.remove(serviceName);
					}
				}
			};
		} catch (InvalidSyntaxException e) {
			throw new RuntimeException("接口为："+ proxyClassName+",服务类型为："+type+"的服务代理监听失败!",e);
		}
	}
	@Override
	public void close(){
		tracker.close();
	}
	@Override
	public Object getService(String name){
		if( name == null){
			// With no name, exactly one stored service is required, otherwise a RuntimeException
			// is thrown. A named lookup returns null when the name is absent.
			if( proxyMap.size() == 1){
				Object result = null;
				for( Object obj : proxyMap.values()){
					result = obj;
				}
				return result;
			}else{
				throw new RuntimeException("要获取默认的服务超过1个或者没有!");
			}
		}else{
			return proxyMap.get(name);
		}
	}
	@Override
	public Collection<Object> getServices() {
		// This is a live view of the map, so it reflects later additions and removals.
		return proxyMap.values();
	}
	@Override
	public void open() {
		// With no owner, the tracker stays unopened and no add or remove callbacks run.
		if( owner!=null){
			tracker.open();
			if( logger.isInfoEnabled()) {
				logger.info("bean:"+beanName+" 启动监听!" );
			}
		}
	}
	@Override
	public void setOwner(Object owner) {
		this.owner = owner;
	}

	@Override
	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}


}
