/*
 * Shows a window of up to maxItemShowNum entries from a vector of XListItem, laid out horizontally
 * or vertically from (x, y), with optional page dots and a pair of arrow buttons that move the
 * window. Setters that change size, layout, position or the window start end in setupItemSetTouch,
 * which places every item relative to the window start and makes the list each item's action
 * listener. Item touches and arrow presses come back through actionPerformed, which moves the
 * window or records the checked item and then tells the delegate. cycle, draw and handleEvent act
 * only on items inside the window. The arrow buttons exist only after setIsDisplayPageTurner,
 * setPageTurnerLayoutType or setPageTurnerPos has run.
 */
package a5game.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

//-------------------------------------------------------------------------------------------------------------------
// List
// 按某种顺序排列的XListItem的集合
//-------------------------------------------------------------------------------------------------------------------
public class XList implements XActionListener
{
	//--翻页按钮类型------------

	// 顺序翻页
	public final static byte TURN_PAGE	= 0x00;

	// 按元素排列翻页
	public final static byte TURN_ITEM	= 0x01;

	//--列表排列方式------------

	// 水平排列
	public static final byte LAYOUT_HORIZONTAL = 0x00;

	// 垂直排列
	public static final byte LAYOUT_VERTICAL = 0x01;
	//--文本指示器------------

	// 小圆点
	public static final Bitmap fullPoint  = XTextureCache.getInstance().getBitmap("ui4010.png");
	/**
	 * Loaded once when the class is initialised; emptyPoint's height also feeds the default
	 * btnSpaceBetweenListItem.
	 */
	public static final Bitmap emptyPoint = XTextureCache.getInstance().getBitmap("ui4011.png");

	// 位置
	private static final int DEFAULT_POINT_X = Common.viewWidth / 2;

	//--翻页按钮------------

	// 按钮
	public static final Bitmap fullArrow = XTextureCache.getInstance().getBitmap("ui5003.png");
	/**
	 * Only its height is used, in the default btnSpaceBetweenListItem; both arrow buttons are
	 * built from fullArrow.
	 */
	public static final Bitmap emptyArrow = XTextureCache.getInstance().getBitmap("ui5002.png");

	// 按钮位置
	private static final int DEFAULT_BTN_X = Common.viewWidth / 2;

	//----翻页按钮位置的布局方式----------
	// 靠list居中
	public static final int PAGE_TURNER_LAYOUT_LIST_CENTER = 2;
	// 靠屏幕居中
	public static final int PAGE_TURNER_LAYOUT_VIEW_CENTER = 1;
	// 自定义
	public static final int PAGE_TURNER_LAYOUT_CUSTOM = 0;

	//----翻页按钮位置的调整方式----------
	// 变化位置
	public static final int PAGE_TURNER_ADJUSTIVE = 0;
	// 位置不变
	public static final int PAGE_TURNER_STATIC = 1;

	//----各个ITEM之间的间距----------
	private static final int DEFAULT_SPACE_BETWEEN_EACH_OTHER = 38;
	/**
	 * Horizontal gap between the two arrow buttons, split evenly on either side of btnX.
	 */
	private static final int DEFAULT_BTN_SPACE = 220;
	// 文本指示器间的间距
	public int pointSpaceBetweenEnchOther = DEFAULT_SPACE_BETWEEN_EACH_OTHER;
	// 按钮间的间距
	public int btnSpaceBetweenEnchOther = DEFAULT_BTN_SPACE;

	//------------------------------------------------------------
	/**list中Item的最大显示个数*/
	private int maxItemShowNum;
	/**list的排列方式*/
	private byte layoutType = LAYOUT_VERTICAL;
	/**是否显示页标*/
	private boolean bDisplayPageIndex = false;
	/**
	 * Drawn for the current page's dot, otherPageIndexImg for every other page; both can be
	 * replaced through setPageIndexImg.
	 */
	private Bitmap curPageIndexImg = fullPoint;
	private Bitmap otherPageIndexImg = emptyPoint;
	public int pointX = DEFAULT_POINT_X;
	public int pointY;
	/**
	 * Gap below the list to the dot row, read only when setIsDisplayPageIndex computes pointY.
	 */
	public int pointSpaceBetweenListItem = 30;

	// 翻页按钮
	private boolean bDisplayPageTurner = false;
	/**
	 * Created on first use in setupPageTurnerBtnPos and null until then.
	 */
	private XButton nextPageButton;
	private XButton prePageButton;
	public int btnX = DEFAULT_BTN_X;
	public int btnY;
	/**
	 * Puts the arrow centres level with the dot centres: 30 matches pointSpaceBetweenListItem,
	 * then half a dot height is added and half an arrow height taken off. With a 20 px dot and 40
	 * px arrow: 30 + 10 - 20 = 20.
	 */
	public int btnSpaceBetweenListItem = 30 + emptyPoint.getHeight() / 2 - emptyArrow.getHeight() / 2;
	/**XList中的Item<br>	
	 * */
	private Vector<XListItem> itemSet;
	/**当前页码*/
	private int curPageIndex;
	/**翻页按钮*/
	private XButtonGroup buttonGroup;
	/**页码总数*/
	private int totalPageNum;

	
	
	/**
	 * TURN_PAGE jumps a whole window and tracks curPageIndex and totalPageNum; TURN_ITEM slides
	 * the window one item at a time.
	 */
	private byte turnStyle = TURN_ITEM;
	
	/**XList 是否可见*/
	public boolean bVisible = true;
	
	/**XList 的坐标*/
	private int x;
	private int y;
	
	/**XList 中item的显示宽度*/
	private int itemWidth;
	/**XList 中item的显示高度*/
	private int itemHeight;
	/**Item间隔*/
	private int itemSpace;
	
	// 当前显示item的开始序号
	private int itemShowBeginIndex;  
	
	
	/**
	 * Last item whose touch reached actionPerformed; it is kept when setItemSet swaps the vector,
	 * so its index then reads -1 if the new vector lacks it.
	 */
	private XListItem curCheckedItem = null;
	
	/**
	 * May be null; told about page turns and item touches.
	 */
	XListDelegate delegate=null;
	
	/**XList Constructor
	 * 
	 * @param itemSet 列表元素
	 * @param turnStyle 翻页类型
	 * @param maxItemShowNum 最大显示个数
	 */
	public XList(Vector<XListItem> itemSet,byte turnStyle,int maxItemShowNum)
	{	
		this.maxItemShowNum = maxItemShowNum;
		// At least one slot, so the page division in initPage never divides by zero and the window
		// loops always have a size.
		if(this.maxItemShowNum <= 0){
			this.maxItemShowNum = 1;
		}
		this.turnStyle = turnStyle;
		// At this point x, y, itemWidth and itemHeight are still 0, so every item sits at the
		// origin with zero size until setPos and setItemSize run.
		setItemSet(itemSet);
	}

	/**
	 * itemIndex is a slot relative to the window start and is negative for items before the
	 * window, placing them left of x. Horizontal, x = 10, width 100, space 5, slot 2: 10 + 105 * 2
	 * = 220.
	 */
	private int getShowItemX(int itemIndex)
	{
		if(layoutType == LAYOUT_HORIZONTAL){
			return x + (itemWidth + itemSpace) * itemIndex;
		}else{
			return x;
		}
	}
	private int getShowItemY(int itemIndex)
	{
		if(layoutType == LAYOUT_VERTICAL){
			return y + (itemHeight + itemSpace) * itemIndex;
		}else{
			return y;
		}
	}
	
	// 初期化
	private void initPage()
	{
		if(turnStyle == TURN_PAGE)
		{
			curPageIndex = 0;
			if ( null != itemSet ){
				// Ceiling division: 7 items, 3 per page gives 7 / 3 = 2, remainder 1, so 3 pages.
				totalPageNum = itemSet.size() / maxItemShowNum;
				if ( 0 != itemSet.size() % maxItemShowNum ){
					totalPageNum++;
				}
			}
			else
			{
				totalPageNum = 0;
			}
			itemShowBeginIndex = 0;
		}
		else if(turnStyle == TURN_ITEM)
		{
			// Only the window start is reset; curPageIndex and totalPageNum keep their values.
			itemShowBeginIndex = 0;
		}
	}
	
	// 设置每个Item的位置和大小
	private void setupItemSetTouch(){
		if(itemSet != null){
			for(int i = 0;i < itemSet.size();i++){
				// Positions follow the window: the first shown item gets slot 0's coordinates, and
				// they are set again whenever the window moves.
				itemSet.elementAt(i).setPos(getShowItemX(i - itemShowBeginIndex),getShowItemY(i - itemShowBeginIndex));
				itemSet.elementAt(i).setSize(itemWidth,itemHeight );
				// Routes every item press to actionPerformed; repeated calls just set the same
				// listener again.
				itemSet.elementAt(i).setActionListener(this);
			}
		}
	}

	// 设置翻页按钮
	private void setupPageTurnerBtnPos(){
		// Buttons are built once and reused; later calls only move them.
		if ( null == buttonGroup ){
			buttonGroup = new XButtonGroup();
		}

		if(prePageButton == null)
		{
			prePageButton = XButton.createImgsButton(fullArrow);
			// The only difference from the next button is the bBgMirror flag; both use fullArrow.
			prePageButton.bBgMirror = true;
			prePageButton.setActionListener(this);
			buttonGroup.addButton(prePageButton);
		}
		if(nextPageButton == null)
		{
			nextPageButton = XButton.createImgsButton(fullArrow);
			nextPageButton.setActionListener(this);
			buttonGroup.addButton(nextPageButton);
		}
		
		// The previous button's right edge sits half the gap left of btnX, the next button's left
		// edge half the gap right. btnX 240, gap 220, width 40: previous at 90, next at 350.
		prePageButton.setPos(btnX - btnSpaceBetweenEnchOther / 2 - prePageButton.getWidth(), btnY);
		nextPageButton.setPos(btnX + btnSpaceBetweenEnchOther / 2, btnY);
	}
	
	/**
	 * 处理与XList Item 相关的事件
	 */
	public void actionPerformed(XActionEvent ev){
		Object eventSource = ev.getSource();
		// Arrow presses are ignored while the page turner is hidden, even though the buttons still
		// exist.
		if(bDisplayPageTurner){
			if ( eventSource == prePageButton ){
				showPrevious();
				if ( null != delegate){
					delegate.onListPageTurning(this);	
				}
			}
			else if ( eventSource == nextPageButton ){
				showNext();
				if ( null != delegate){
					delegate.onListPageTurning(this);	
				}
			}
		}
		// Checked independently of the arrows; curCheckedItem is stored before the delegate is
		// told, so the delegate can read it through getCurCheckedItem.
		if(eventSource instanceof XListItem){
			curCheckedItem = (XListItem)eventSource;
			if(delegate != null){
				delegate.onListItemTouched(this);
			}
		}
	}
	
	/**
	 * 逻辑刷新
	 */
	public void cycle()
	{
		if(bVisible)
		{
			if ( null != buttonGroup )
			{
				// Runs whether or not the page turner is shown.
				buttonGroup.cycle();
			}
			// 逻辑刷新可显示框的内容
			if(itemSet != null)
			{
				for ( int i = itemShowBeginIndex; i < itemShowBeginIndex + maxItemShowNum && i < itemSet.size(); i++ )
				{
					itemSet.elementAt(i).cycle();
				}
			}
		}		
	}
	
	/**
	 * 绘制
	 */
	public void draw(Canvas c,Paint p)
	{
		if(bVisible){
			// 绘制当前显示的item
			if(itemSet != null){
				// Walks the window slots and stops at the end of the vector, so a short last page
				// draws fewer items.
				for(int i = 0;i < maxItemShowNum;i++){
					if(itemShowBeginIndex + i < 0 || itemShowBeginIndex + i >= itemSet.size()){
						break;
					}
					itemSet.elementAt(i + itemShowBeginIndex).draw(c, p);	
				}
			}

			// 绘制文本指示
			if (bDisplayPageIndex) {
				// Centres the dot row on pointX. 4 pages, spacing 38, pointX 240: 240 - 1.5 * 38 =
				// 183, dots centred at 183, 221, 259, 297; each bitmap is shifted left by half its
				// width.
				int pointShowX = pointX - (int)(((totalPageNum - 1) * 1.0f / 2) * pointSpaceBetweenEnchOther);
				for(int i = 0;i < totalPageNum;i++)
				{		
					if (curPageIndex == i) {
						c.drawBitmap(curPageIndexImg, pointSpaceBetweenEnchOther * i + pointShowX - curPageIndexImg.getWidth() / 2, pointY, p);
					}
					else
					{
						c.drawBitmap(otherPageIndexImg, pointSpaceBetweenEnchOther * i + pointShowX - otherPageIndexImg.getWidth() / 2, pointY, p);
					}
				}
			}
			
			// 画翻页按钮
			if ( bDisplayPageTurner && null != buttonGroup )
			{
				buttonGroup.draw(c, p);
			}
		}
	}
	
	public XListItem getCurCheckedItem(){
		return curCheckedItem;
	}
	
	/**
	 * -1 when nothing is checked, no vector is set, or the checked item is not in the current
	 * vector.
	 */
	public int getCurCheckedItemIndex(){
		int i = -1;
		if(curCheckedItem != null && itemSet != null){
			i = itemSet.indexOf(curCheckedItem);
		}
		return i;
	}
	
	/**
	 * Relative to the window start, so it is negative or at least maxItemShowNum when the checked
	 * item lies outside the window.
	 */
	public int getCurCheckedItemIndexOfCurPage(){
		int index = -1;
		int totalIndex = getCurCheckedItemIndex();
		if(totalIndex >= 0){
			index = totalIndex - itemShowBeginIndex;
		}
		return index;
	}
	
	public int getCurPageIndex(){
		return curPageIndex;
	}
	
	/**
	 * Full pages report maxItemShowNum; the last reports what remains. 7 items, 3 per page, page
	 * 2: 7 - 6 = 1. Expects itemSet to be set.
	 */
	public int getCurPageItemNum(){
		return curPageIndex < totalPageNum - 1 ? maxItemShowNum : itemSet.size() - itemShowBeginIndex;
	}
	
	/**
	 * null for a slot outside the window or past the end of the vector.
	 */
	public XListItem getCurPageShowItem(int index){
		XListItem item = null;
		if(index >= 0 && index < maxItemShowNum&&itemShowBeginIndex + index < itemSet.size()){
			item = itemSet.elementAt(itemShowBeginIndex + index);
		}
		return item;
	}
	
	/**
	 * Measures the items actually present, shrinking when there are fewer than a window's worth.
	 * Vertical, 2 items of height 50, space 10: 50 * 2 + 10 = 110.
	 */
	public int getHeight(){
		int height = 0;
		if(layoutType == LAYOUT_HORIZONTAL){
			height = itemHeight;
		}else{
			if(itemSet.size() >= maxItemShowNum){
				height = itemHeight * maxItemShowNum + itemSpace * (maxItemShowNum - 1);
			}else{
				height = itemHeight * itemSet.size() + itemSpace * (itemSet.size() - 1);
			}
		}
		return height;
	}
	
	public int getItemHeight(){
		return itemHeight;
	}
	
	public Vector<XListItem> getItemSet(){
		return itemSet;
	}
	
	public int getItemShowBeginIndex(){
		return itemShowBeginIndex;
	}
	
	public int getItemSpace(){
		return itemSpace;
	}
	
	public int getItemWidth(){
		return itemWidth;
	}
	
	public int getPosX(){
		return x;
	}
	
	public int getPosY(){
		return y;
	}
	
	/**
	 * Full window height, whatever the item count.
	 */
	public int getShowHeight(){
		int height = 0;
		if(layoutType == LAYOUT_VERTICAL){
			height = itemHeight * maxItemShowNum + itemSpace * (maxItemShowNum - 1);
		}else{
			height = itemHeight;
		}
		return height;
	}
	
	public int getShowWidth(){
		int width = 0;
		if(layoutType == LAYOUT_HORIZONTAL){
			width = itemWidth * maxItemShowNum + itemSpace * (maxItemShowNum - 1);
		}else{
			width = itemWidth;
		}
		return width;
	}
	
	public int getTotalPageNum(){
		return totalPageNum;
	}
	
	public int getWidth(){
		int width = 0;
		if(layoutType == LAYOUT_VERTICAL){
			width = itemWidth;
		}else{
			if(itemSet.size() >= maxItemShowNum){
				width = itemWidth * maxItemShowNum + itemSpace * (maxItemShowNum - 1);
			}else{
				width = itemWidth * itemSet.size() + itemSpace * (itemSet.size() - 1);
			}
		}
		return width;
	}
	
	/**
	 * 处理Touch事件	 * 
	 * @return 是否消化掉了Touch事件
	 */
	public boolean handleEvent(XMotionEvent ev)
	{
		boolean bHandle = false;

		// The arrow buttons get the touch first; if they consume it, no item sees it. Otherwise
		// the first window item that handles it ends the search.
		if ( bDisplayPageTurner && null != buttonGroup && buttonGroup.handleEvent(ev) ) 
		{
			bHandle = true;
		}
		else if(itemSet != null)
		{
			for(int i = 0;i < maxItemShowNum;i++)
			{
				if ( itemShowBeginIndex + i >= itemSet.size() )
				{
					break;
				}
				if(itemSet.elementAt(i + itemShowBeginIndex).handleEvent(ev))
				{
					bHandle = true;
					break;
				}
			}
		}
		
		return bHandle;
	}
	
	/**
	 * 设置翻页状态时的当前页码
	 * 
	 * @param index 要设置的翻页索引
	 */
	public void setCurPageIndex(int index)
	{
		curPageIndex = index;

		// 范围控制
		if ( 0 > curPageIndex ){ curPageIndex = 0; }
		else if ( curPageIndex >= totalPageNum ){ curPageIndex = ( 0 != totalPageNum ) ? totalPageNum - 1 : 0; }
		
		// 3 per page, page 2: window starts at item 6.
		itemShowBeginIndex = curPageIndex * maxItemShowNum;
		setupItemSetTouch();
	}

	public void setDelegate(XListDelegate delegate){
		this.delegate = delegate;
	}
	
	/**
	 * 设置是否显示页标
	 */
	public void setIsDisplayPageIndex(boolean bIsDisplayPageIndex)
	{
		bDisplayPageIndex = bIsDisplayPageIndex;
		if(layoutType == LAYOUT_VERTICAL){
			// Computed from the current y, item size and spacing, so call this after setPos and
			// setItemSize; later changes do not move the dots.
			pointY = y + itemHeight * maxItemShowNum + itemSpace * (maxItemShowNum - 1) + pointSpaceBetweenListItem;
		}else{
			pointY = y + itemHeight + pointSpaceBetweenListItem;
		}
	}
	
	public void setIsDisplayPageTurner(boolean bIsDisplayPageTurner)
	{
		bDisplayPageTurner = bIsDisplayPageTurner;		
		
		if(layoutType == LAYOUT_VERTICAL){
			// Like pointY, fixed at call time from the list's current bottom edge.
			btnY = y + itemHeight * maxItemShowNum + itemSpace * (maxItemShowNum - 1) + btnSpaceBetweenListItem;
		}else{
			btnY = y + itemHeight + btnSpaceBetweenListItem;
		}
		setupPageTurnerBtnPos();
	}
	
	public void setItemSet(Vector<XListItem> itemSet){
		this.itemSet = itemSet;
		initPage();
		setupItemSetTouch();
	}
	
	public void setItemSize(int width,int height,int itemSpace){
		itemWidth = width;
		itemHeight = height;
		this.itemSpace = itemSpace;
		setupItemSetTouch();
	}
	
	/**
	 * 设置布局类型
	 */
	public void setLayout(byte type){
		layoutType = type;
		setupItemSetTouch();
	}
	
	/**
	 * 设置显示的图片
	 */
	public void setPageIndexImg(Bitmap curPageIndexImg,Bitmap otherPageIndexImg ){
		this.curPageIndexImg = curPageIndexImg;
		this.otherPageIndexImg = otherPageIndexImg;
	}

	/**
	 * 按当前模式重设页标位置
	 */
	public void setPageIndexPos(int x, int y, int gap) {
		// Only positive values are applied; 0 or less keeps the current setting.
		if(0 < x)pointX = x;
		if(0 < y)pointY = y;
		if(0 < gap)pointSpaceBetweenEnchOther = gap;
	}

	/**
	 * 设置翻页布局位置的类型
	 */
	public void setPageTurnerLayoutType( int type )
	{
		// PAGE_TURNER_LAYOUT_CUSTOM and unknown types leave btnX alone; LIST_CENTER uses x and
		// itemWidth as they are now. btnY is unchanged.
		switch ( type )
		{
			case PAGE_TURNER_LAYOUT_VIEW_CENTER: btnX = Common.viewWidth / 2; break;
			case PAGE_TURNER_LAYOUT_LIST_CENTER: btnX = x + itemWidth / 2; break;
		}

		setupPageTurnerBtnPos();
	}

	/**
	 * 按当前模式重设翻页位置
	 */
	public void setPageTurnerPos( int x, int y, int gap, int yGap )
	{
		if ( 0 < x ) btnX = x;
		if ( 0 < y ) btnY = y;
		if ( 0 < gap ) btnSpaceBetweenEnchOther = gap;

		// A positive yGap recomputes btnY from the list's bottom edge, overriding any y passed in.
		if ( 0 < yGap )
		{
			btnSpaceBetweenListItem = yGap;
			if(layoutType == LAYOUT_VERTICAL){
				btnY = this.y + itemHeight * maxItemShowNum + itemSpace * (maxItemShowNum - 1) + btnSpaceBetweenListItem;
			}else{
				btnY = this.y + itemHeight + btnSpaceBetweenListItem;
			}
		}

		setupPageTurnerBtnPos();
	}

	/**
	 * 设置XList 的坐标
	 * 
	 * @param x 坐标
	 * @param y
	 */
	public void setPos(int x, int y)
	{
		this.x = x;
		this.y = y;
		// Moves only the items; dots and arrow buttons keep their positions.
		setupItemSetTouch();
	}

	/**
	 * 向下翻页
	 */
	public void showNext()
	{
		if(turnStyle == TURN_PAGE)
		{
			setCurPageIndex(curPageIndex + 1);
		}
		else if(turnStyle == TURN_ITEM)
		{
			itemShowBeginIndex++;
			// Stops the window running past the end. 5 items, 3 shown, start 2 becomes 3, and 3 +
			// 3 > 5 puts it back to 2. With fewer items than slots the result is negative and the
			// next check raises it to 0.
			if(itemShowBeginIndex + maxItemShowNum > itemSet.size()){
				itemShowBeginIndex = itemSet.size()-maxItemShowNum;
			}
			if(itemShowBeginIndex < 0){
				itemShowBeginIndex = 0;
			}
			setupItemSetTouch();
		}		
	}
		
	/**
	 * 向上翻页
	 */
	public void showPrevious()
	{
		if(turnStyle ==  TURN_PAGE)
		{
			setCurPageIndex(curPageIndex - 1);
		}
		else if(turnStyle ==  TURN_ITEM)
		{
			itemShowBeginIndex--;
			if(itemShowBeginIndex < 0){
				itemShowBeginIndex = 0;
			}
			setupItemSetTouch();
		}
	}
}
