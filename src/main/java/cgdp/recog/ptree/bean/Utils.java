/*
 * Static helpers shared by the bean classes: a missing-value sentinel and its test,
 * component-to-window coordinate conversion, resource lookup by URL and file-suffix extraction.
 */
package cgdp.recog.ptree.bean;

import java.awt.Component;
import java.awt.Point;
import java.net.URL;

public final class Utils {

  /**
   * A very small, positive number.
   */
  public static final double epsilon=1e-5;

  /**
   * Sentinel for an absent numeric value, recognised by isMissing.
   */
  public static final double missing=Double.MIN_VALUE;


  public static final double sqr(double v) {return(v*v);}

  public static boolean isMissing(double n) {
    // Compares after narrowing to float, so any double that rounds to Float.MIN_VALUE counts as
    // missing, as does the exact value of missing.
    final int FloatMissing=Float.floatToIntBits(Float.MIN_VALUE);
    final int i=Float.floatToIntBits((float)n);
    return(i==FloatMissing||n==missing);
  }

  public static boolean isNull(String str) {return(str==null||str.length()==0);}

  /**
   * Adds each component's location while walking up to the top ancestor, the component itself
   * included; a component at (10,5) in a window at (100,50) maps local (3,4) to (113,59).
   */
  public static Point localToGlobal(Component comp,int x,int y) {
    int x0,
        y0;
    x0=x;
    y0=y;
    //---
    while(comp!=null) {
      x0+=comp.getLocation().x;
      y0+=comp.getLocation().y;
      comp=comp.getParent();
    }
    //---
    return new Point(x0,y0);
  }

  public static final Point localToGlobal(Component comp,Point p) {
    return localToGlobal(comp,p.x,p.y);
  }

  /**
   * Inverse of localToGlobal: subtracts the same chain of locations.
   */
  public static Point globalToLocal(Component comp,int x,int y) {
    int x0,
        y0;
    x0=x;
    y0=y;
    //---
    while(comp!=null) {
      x0-=comp.getLocation().x;
      y0-=comp.getLocation().y;
      comp=comp.getParent();
    }
    //---
    return new Point(x0,y0);
  }

  public static final Point globalToLocal(Component comp,Point p) {
    return globalToLocal(comp,p.x,p.y);
  }

  /**
   * Tries the system class loader first and falls back to the loader of the class named by main.
   * Throws ClassNotFoundException if that class can't be loaded, and returns null if neither
   * loader finds the resource.
   */
  public static URL getResource(String main,String resource)
      throws ClassNotFoundException
  {
    URL url=ClassLoader.getSystemResource(resource);
    if(url==null) {
      try {
        url=Class.forName(main).getClassLoader().getResource(resource);
      }
      catch(ClassNotFoundException e) {
        throw e;
      }
    }
    return url;
  }

  public static String getSuffix(String name) {
    if(Utils.isNull(name)) {
      return null;
    }
    int i=name.lastIndexOf(".");
    // i>0 rejects a leading dot and the upper bound rejects a trailing one, so "tree.nwk" gives
    // "nwk" while ".nwk" and "tree." give null.
    if(i>0 && i<name.length()-1) {
      return name.substring(i+1);
    }
    else {
      return null;
    }
  }

}
