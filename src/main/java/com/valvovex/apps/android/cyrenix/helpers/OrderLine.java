/*
 * Holds one mutable line of an order: a display name or a product resource, the quantity, the
 * server resource for the line, and a tri-state acceptance flag. It travels between Android
 * components as a Parcel, with its Resource fields written through Java serialization. clone
 * returns a shallow copy that shares the same Resource objects.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.client.rest.Resource;

public class OrderLine
	implements Parcelable, Cloneable
{
	public final static Parcelable.Creator<OrderLine> CREATOR
		= new Parcelable.Creator<OrderLine>()
	{
		// creates an object (of type OrderLine) from the Parcel received as parameter
		public OrderLine createFromParcel(Parcel in)
		{
			return new OrderLine(in);
		}

		// creates an array (of type OrderLine[]) from the received size
		public OrderLine[] newArray(int size)
		{
			return new OrderLine[size];
		}
	};

	private String name;

	/**
	 * Set for lines whose ordered item is a Resource; name-only lines leave it null.
	 */
	private Resource identifiedProduct;

	private int quantity;

	private Resource lineResource;

	/**
	 * Null while the line is undecided; otherwise true for accepted and false for rejected.
	 */
	private Boolean accepted;

	public OrderLine(final String name, final Resource identifiedProduct,
		int quantity, final Resource lineResource, final Boolean accepted)
	{
		this.name = name;
		this.identifiedProduct = identifiedProduct;
		this.quantity = quantity;
		this.lineResource = lineResource;
		this.accepted = accepted;
	}

	protected OrderLine(Parcel in)
	{
		name = in.readString();
		// Fields are read in the order writeToParcel writes them; Resource fields go through
		// Serializable.
		identifiedProduct = (Resource) in.readSerializable();
		quantity = in.readInt();
		lineResource = (Resource) in.readSerializable();

		// -1 marks an undecided line, 1 accepted, 0 rejected
		int val = in.readInt();
		accepted = (val != -1 ? Boolean.valueOf(val == 1) : null);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public OrderLine clone()
	{
		try
		{
			// Object.clone copies field by field; since the class implements Cloneable, the catch
			// branch does not run.
			return (OrderLine) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}

	public Boolean getAccepted()
	{
		return accepted;
	}

	public Resource getIdentifiedProduct()
	{
		return identifiedProduct;
	}

	public String getName()
	{
		return name;
	}

	public int getQuantity()
	{
		return quantity;
	}

	public Resource getResource()
	{
		return lineResource;
	}

	public void setAccepted(Boolean accepted)
	{
		this.accepted = accepted;
	}

	public void setIdentifiedProduct(Resource identifiedProduct)
	{
		this.identifiedProduct = identifiedProduct;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setQuantity(int quantity)
	{
		this.quantity = quantity;
	}

	public void setResource(Resource resource)
	{
		this.lineResource = resource;
	}

	// parcel part
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(name);
		dest.writeSerializable(identifiedProduct);
		dest.writeInt(quantity);
		dest.writeSerializable(lineResource);
		// Encodes the tri-state flag as the three ints the Parcel constructor decodes.
		dest.writeInt(accepted != null ? (accepted ? 1 : 0) : -1);
	}
}
