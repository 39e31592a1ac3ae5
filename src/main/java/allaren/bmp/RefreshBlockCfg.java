/*
 * One refresh rectangle: source corner, size and destination corner.
 */
package allaren.bmp;

public class RefreshBlockCfg {
		public   int mX0 ;
		public   int mY0 ;
		public   int mWidth;
		public   int mHeight;
		public    int mDestX0 ;
		public    int mDestY0 ;
	}
