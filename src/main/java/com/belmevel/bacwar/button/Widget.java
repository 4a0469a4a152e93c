package com.belmevel.bacwar.button;

/**
 * 自绘组件基类。
 */
public class Widget {
}
