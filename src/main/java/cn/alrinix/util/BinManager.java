/*
 * Keeps one shared object per class name in a process-wide table. An object is either registered
 * directly, keyed by its runtime class name, or created by reflection the first time its class
 * name is requested; later requests for that name return the stored object. Both paths check the
 * table without the lock and then again inside it, so two threads racing on the same name store
 * only one object.
 */
package cn.alrinix.util;

import java.util.Hashtable;

/**
 * 数据处理类
 * 主要用于在应用程序中共享一些相同基础的类对象 保持引例同步单例
 * 统一管理节约系统资源
 */
public class BinManager {
	private Hashtable<String,Object> objectList=null;
	
	private volatile Object lockObject=null;
	
	/**
	 * @Description BinManager类的单例对象
	 */
	private static volatile BinManager _BinManager=new BinManager();
	
	/**
	 * @Description 私有构造器
	 */
	private BinManager()
	{
		objectList=new Hashtable<String,Object>();
		lockObject=new Object();
	}
	/**
	 * 
	 * @Description 静态类方法
	 * @return BinManager
	 */
	public static BinManager GetBinManager()
	{
		return _BinManager;
	}
	/**
	 * 
	 * @Description 传递一个对象的产生实例对象，向一个Hashtable注册
	 * @param _Object void
	 */
	public void SetObjectInstance(Object _Object)
	{
		//如果存在相同的对象就不注册了
		if (objectList.containsKey(_Object.getClass().getName()))
		{
			return;
		}
		synchronized (lockObject)
		{

			try
			{
			   //通过类名称判断Hashtable是否存在过这个对象实例
				//如果存在相同的对象就不注册了
				if(objectList.containsKey(_Object.getClass().getName()))
				{
					return;
				}
				
				// The first object registered for a class wins; a later object of the same class
				// is dropped rather than replacing it.
				objectList.put(_Object.getClass().getName(),_Object); 
                 		  
			}
			catch(Exception e)
			{
				e.printStackTrace();               	
			}
			
		}
		
	}
	/**
	 * 
	 * @Description 传递一个字符串由产生实例对象根据反射
	 * @param classNameString
	 * @return Object
	 */
	public Object GetOjbectInstance(String classNameString)
	{
		Object instanceOject=null;		
		try
		{
			
					if (!objectList.containsKey(classNameString))
					{
						synchronized (lockObject)
						{
							if (!objectList.containsKey(classNameString))
							{
							    // Uses the no-argument constructor. If the class is missing or
							    // construction fails, the exception is printed, nothing is stored
							    // and null is returned, so the next call tries again.
							    instanceOject=Class.forName(classNameString).newInstance();
							objectList.put(classNameString,instanceOject);
							}
							else
							{
								instanceOject=objectList.get(classNameString);
							}
						}
					}
					else
					{
						 instanceOject=objectList.get(classNameString);
					}             		
		}
		catch(Exception e)
		{
			e.printStackTrace();               	
		}		
		return instanceOject;		
	}
}
