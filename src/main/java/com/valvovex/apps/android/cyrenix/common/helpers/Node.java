/*
 * Generic tree node holding one data value and a child list that is created only on the first call
 * to children(), so read-only calls on a leaf allocate nothing. NULL is one shared raw-typed
 * sentinel handed out under any type argument.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import java.util.ArrayList;
import java.util.List;

public class Node<T> {

	private static final Node NULL = new Node();

	@SuppressWarnings("unchecked")
	public static <T> Node<T> NULL() {
		return NULL;
	}

	private T data;
	private List<Node<T>> children;

	public Node() {

	}

	public Node(T data) {
		this.data = data;
	}

	public List<Node<T>> children() {
		if (children == null) {
			children = new ArrayList<>();
		}
		return children;
	}

	public boolean contains(T data) {
		return getImmediateChildNodeForData(data) != null;
	}

	public int getChildCount() {
		return (children != null) ? children.size() : 0;
	}

	public T getData() {
		return data;
	}

	/**
	 * Scans the children in order and returns the first whose data matches by
	 * Utils.areObjectsEqual, or null when there are no children or no match; contains relies on
	 * this.
	 */
	public Node<T> getImmediateChildNodeForData(T data) {
		if (children == null) {
			return null;
		}
		for (Node<T> node : children) {
			if (Utils.areObjectsEqual(node.data, data, true)) {
				return node;
			}
		}
		return null;
	}

	public void setData(T data) {
		this.data = data;
	}

	@Override
	public String toString() {
		StringBuilder ret = new StringBuilder();
		ret.append((data != null) ? data.toString() : "null");
		if (children != null) {
			ret.append(" -> { ");
			boolean first = true;
			for (Node<T> child : children) {
				if (first) {
					first = false;
				} else {
					ret.append(", ");
				}
				ret.append(child.toString());
			}
			ret.append(" }");
		}
		return ret.toString();
	}
}
