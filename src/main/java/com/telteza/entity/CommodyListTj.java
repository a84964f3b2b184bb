package com.telteza.entity;

/** Recommended goods (whole answer of Datk/tuijGoods: code, msg, data[]); travels in intents. */
public class CommodyListTj extends CommodyList {
	private static final long serialVersionUID = 1L;
}
