package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.data.PPoint;

import java.awt.Graphics;
import java.awt.Point;

/**
* 类名称:Plotter
* 类描述:画笔
**/
public class Plotter implements Cloneable
{


    /**
    * m_g 描述:Graphics对象
    **/
    private Graphics m_g;

    /**
    * m_dg 描述:dgGraphics对象
    **/
    private dgGraphics m_dg;

    /**
    * m_isPenIsUp 描述:是否抬起画笔
    **/
    private boolean m_isPenIsUp;

    /**
    * m_angle 描述:角度
    **/
    private double m_angle;



    /**
    * m_vPos 描述:Y坐标
    **/
    private double m_vPos;

    /**
    * m_hPos 描述:X坐标
    **/
    private double m_hPos;

    /**
    * m_vInc 描述:Y增量
    **/
    private double m_vInc;

    /**
    * m_hInc 描述:X增量
    **/
    private double m_hInc;


    /**
    * EPSILON 描述:常数
    **/
    public static final double EPSILON = 1.0E-5D;

    /**
    * m_rad2degrees 描述:弧度转角度系数(180/π)
    **/
    public static double m_rad2degrees = 57.29577951308232D;

    /**
    * m_halfPI 描述:π/2
    **/
    public static double m_halfPI = 1.5707963267948966D;

    /**
    * NORTH 描述:北
    **/
    public static double NORTH = 0.0D;

    /**
    * EAST 描述:东
    **/
    public static double EAST = 90D;

    /**
    * SOUTH 描述:南
    **/
    public static double SOUTH = 180D;

    /**
    * WEST 描述:西
    **/
    public static double WEST = 270D;


    /**
    * 构造函数 描述:dg为null时根据graphics创建
    * @params:
    *         graphics
    *         dg
    **/
    public Plotter(Graphics graphics,dgGraphics dg){
        // m_g is kept as given; when dg is null, drawing goes through a dgGraphics built on it.
        m_g=graphics;
        if(dg==null){
            m_dg=new dgGraphics(m_g);
        }else{
            m_dg=dg;
        }
        init();
    }

    /**
    * init 描述:初始化
    * @params: []
    * @return void
    **/
    private void init(){
        m_isPenIsUp=false;
        m_angle=NORTH;
        // Start at (0.5, 0.5) heading north, where north means a y step of +1, as
        // setPlotterHeading gives.
        m_vPos=0.5D;
        m_hPos=0.5D;
        m_vInc=1D;
        m_hInc=0D;
        // Replaces the 0.5 start with the dgGraphics current point, so position always begins at
        // the drawing's actual point.
        syncPlotterTo();
    }

    /**
    * getGraphics 描述:获取Graphics对象
    * @params: []
    * @return java.awt.Graphics
    **/
    public Graphics getGraphics(){
        return m_g;
    }

    /**
    * getDgGraphics 描述:获取DgGraphics对象
    * @params: []
    * @return cgdp.recog.ptree.bean.dgGraphics
    **/
    public dgGraphics getDgGraphics(){
        return m_dg;
    }

    /**
    * clone 描述:实现本类的拷贝
    * @params: []
    * @return java.lang.Object
    **/
    public Object clone()
    {
        Object obj;
        try
        {
            obj = super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            throw new InternalError(clonenotsupportedexception.toString());
        }
        return obj;
    }

    /**
    * adjust 描述:将角度规范到0~360度
    * @params:
    *          d
    * @return double
    **/
    public static final double adjust(double d)
    {
        // Keeps the sign, wraps the magnitude, then shifts negatives up: -90 gives -0.25 turns, so
        // -90 + 360 = 270; 450 gives 90.
        int i=d<0.0D?-1:1 ;
        d=Math.abs(d)/360D;
        double d1=i*(d-Math.floor(d))*360D;
        if(i<0){
            // An exact negative multiple of 360 such as -360 yields 360, not 0, so the range is 0
            // to 360 inclusive.
            d1+=360D;
        }

        return d1;
    }


    /**
    * headFromPt 描述:根据X,Y计算方位
    * @params:
    *          d
    *          d1
    * @return double
    **/
    public static double headFromPt(double d,double d1)
    {
        // Works on absolute values and restores the quadrant afterwards; the result is in degrees
        // clockwise from north, from -180 to 180.
        int i=d<0.0D ?1:0;
        int j=d1<0.0D ?1:0;
        if(i!=0)
            d=-d;
        if(j!=0)
            d1=-d1;
        double d3;
        double d2;
        // Tiny x (under EPSILON) counts as straight along y, tiny y as due east or west, so atan2
        // is never given near-zero input.
        if(d<EPSILON && d1<EPSILON)
            d2=0D;
        else
        if(d<EPSILON)
            d2=0D;
        else
        if(d1<EPSILON)
            d2=m_halfPI;
        else
            d2=Math.atan2(d,d1);
        // Negative dy points south on screen: the angle is mirrored across east, so (1, -1) gives
        // 180 - 45 = 135.
        if(j!=0)
            d2=Math.PI - d2;
        // Negative dx makes the heading negative (west); adjust maps it into 0 to 360 when it is
        // set.
        if(i!=0)
            d3=-Math.abs(d2);
        else
            d3 = Math.abs(d2);
        return m_rad2degrees * d3;
    }

    /**
    * headFromTpt 描述:计算某段的角度
    * @params:
    *          ptree
    *          ptree1
    * @return double
    **/
    public static final double headFromTpt(PPoint ptree,PPoint ptree1)
    {
        // Heading of the segment from the first point to the second.
        return headFromPt(ptree1.x - ptree.x, ptree1.y - ptree.y);
    }

    /**
    * home 描述:返回原点
    * @params: []
    * @return void
    **/
    public void home()
    {
       setHeading(NORTH);
       setPosition(0,0);
    }

    /**
    * penUp 描述:抬起画笔
    * @params: []
    * @return void
    **/
    public final void penUp()
    {
        m_isPenIsUp=true;
    }

    /**
    * penDown 描述:画笔着地
    * @params: []
    * @return void
    **/
    public final void penDown()
    {
        m_isPenIsUp=false;
    }


    /**
    * setPlotterHeading 描述:设置画笔的方向
    * @params:
    *          d
    * @return void
    **/
    public void setPlotterHeading(double d)
    {
        m_angle=adjust(d);
        // Degrees to radians; cos gives the y step and sin the x step, so 90 (east) gives x step
        // 1, y step 0.
        d=m_angle/m_rad2degrees;
        m_vInc=Math.cos(d);
        m_hInc=Math.sin(d);
    }

    /**
    * setHeading 描述:设置画笔的新角度
    * @params:
    *          d
    * @return void
    **/
    public final void setHeading(double d)
    {
        setPlotterHeading(d);
    }

    /**
    * setPosition 描述:设置新位置
    * @params:
    *          i
    *          j
    * @return void
    **/
    public void setPosition(int i,int j){
        // The stored position is rounded to ints here, unlike the fractional start set by init.
        m_dg.moveto(i, j);
        m_hPos=i;
        m_vPos=j;
    }

    /**
    * turnRight 描述:向右旋转
    * @params:
    *          d
    * @return void
    **/
    public final void turnRight(double d){
        // Right adds degrees because headings run clockwise; turnLeft subtracts.
        setPlotterHeading(m_angle+d);
    }


    /**
    * turnLeft 描述:向左旋转
    * @params:
    *          d
    * @return void
    **/
    public final void turnLeft(double d){
        setPlotterHeading(m_angle-d);

    }

    /**
    * forward 描述:前进
    * @params:
    *          i
    * @return void
    **/
    public void forward(int i){
        // Starts from the dgGraphics current point, not the stored position, so rounding errors
        // are not carried from one step to the next.
        Point point=m_dg.atPoint();
        m_hPos=point.x;
        m_vPos=point.y;
        m_hPos+=m_hInc*i;
        m_vPos+=m_vInc*i;
        if(m_isPenIsUp){
            // With the pen up it only moves; with the pen down it draws a line to the rounded end
            // point.
            m_dg.moveto((int)Math.round(m_hPos), (int)Math.round(m_vPos));
        }else{
            m_dg.lineto((int)Math.round(m_hPos), (int)Math.round(m_vPos));
        }

    }

    /**
    * back 描述:后退
    * @params:
    *          i
    * @return void
    **/
    public final void back(int i){
        forward(-i);
    }


    /**
    * heading 描述:获取角度
    * @params: []
    * @return double
    **/
    public final double heading(){
        return m_angle;
    }


    /**
    * syncPlotterTo 描述:同步为dgGraphics的当前位置
    * @params: []
    * @return void
    **/
    public void syncPlotterTo(){
        Point point=m_dg.atPoint();
        m_hPos=(int)point.x;
        m_vPos=(int)point.y;
    }

    /**
    * getPlotter 描述:获取画笔的角度和位置
    * @params: 
    *          ptree
    * @return void
    **/
    public void getPlotter(PPoint ptree)
    {
        // Reads the position from dgGraphics first, so the PPoint gets the actual current point.
        syncPlotterTo();
        ptree.set(m_angle, (int)Math.round(m_hPos), (int)Math.round(m_vPos));
    }

    /**
    * setPlotter 描述:设置画笔的角度和位置
    * @params:
    *          ptree
    * @return void
    **/
    public void setPlotter(PPoint ptree)
    {
        setHeading(ptree.h);
        setPosition(ptree.x, ptree.y);
    }

}
