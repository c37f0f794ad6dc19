/*
 * Stores Parcelable values in a B-tree keyed by Comparable keys, with at most M-1 entries per
 * node, values only in leaves and internal entries pointing to child nodes; the whole tree can be
 * written to and restored from a Parcel. put and get walk down from root, with mHeight counting
 * the levels to the leaves, and a root split adds a level. Restored nodes keep a copy of their raw
 * parcel bytes, which unparcel turns back into entries before search or insert reads them, and
 * which writeToParcel copies unchanged while still held.
 */
package com.talnemex.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableBTree<Key extends Comparable<Key>,Value extends Parcelable> implements Parcelable{
	private Node root;
	private int mHeight;
	private int mQuantity;
    private static final int M = 21;

	public ParcelableBTree()
	{
		root = new Node(0);
	}
	
	private ParcelableBTree(Parcel p)
	{
		// Fields are read in the order writeToParcel writes them: height, count, then the root
		// node.
		this.mHeight = p.readInt();
		this.mQuantity = p.readInt();
		if (mHeight<0 || mQuantity<0)
		{
			throw new RuntimeException("Bad height or size in parcel(ParcelableBTree): h-"+mHeight+". size - "+mQuantity);
		}
		this.root = p.readParcelable(getClass().getClassLoader());
	}
	
	public Value get(Key key)
	{
		return search(root, key, mHeight);
	}
	
	public void put(Key key,Value val)
	{
		// A non-null result is the right half split off the old root; the old root and that half
		// become the two children of a new root, each keyed by its first entry's key. A key
		// already present is inserted again and counted, not replaced.
		Node u = insert(root, key, val, mHeight);
		mQuantity++;
		if (u == null) return;
		Node t = new Node(2);
		t.children[0] = new Entry(root.children[0].key, null,root);
		t.children[1] = new Entry(u.children[0].key, null,u);
		root = t;
		mHeight++;
	}
	
	public int size() { return mQuantity; }
    public int height() { return mHeight; }
	
	 @Override
	 public String toString()
	 {
		 return toString(root, mHeight, "")+"\n";
	 }
	
	@Override
	public int describeContents() {
		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(mHeight);
		p.writeInt(mQuantity);
		p.writeParcelable(root, flags);
	}

	public static final Creator<ParcelableBTree> CREATOR = new Creator<ParcelableBTree>() {
		
		@Override
		public ParcelableBTree createFromParcel(Parcel source) {
			return new ParcelableBTree(source);
		}
		
		@Override
		public ParcelableBTree[] newArray(int size) {
			return new ParcelableBTree[size];
		}
	};

    /**
     * Check if this overrides other
     *
     * @param o - the Object to compare
     * @return true if equals, false otherwise
    */
   @Override
   public boolean equals(Object o) {
       // Equality and hash rest only on entry count, so trees with the same count compare equal
       // whatever they hold.
       boolean result = true;
       if (this == o) {
           // we are the same
       }
       else if (!(o instanceof ParcelableBTree)) {
           result = false;
       }
       else {
           ParcelableBTree other = (ParcelableBTree)o;
           if (mQuantity != other.mQuantity)
               result = false;
       }
       return result;
   }
   
   @Override
   public int hashCode() {
       return mQuantity;
   }
	
	private Value search(Node x, Key key, int ht) {
        x.unparcel();
        Entry[] children = x.children;

        // external node
        if (ht == 0) {
            for (int j = 0; j < x.m; j++) {
                if (eq(key, children[j].key)) return (Value)children[j].value;
            }
        }

        // internal node
        else {
            for (int j = 0; j < x.m; j++) {
                // Descends into child j when it is the last one or the next child's key is
                // greater, so each internal key acts as the lowest key of its subtree.
                if (j+1 == x.m || less(key, children[j+1].key))
                    return search(children[j].next, key, ht-1);
            }
        }
        return null;
    }
	
	
	private Node insert(Node h, Key key, Value val, int ht) {
        int j;
        Entry t = new Entry(key, val, null);
        h.unparcel();

        // external node
        if (ht == 0) {
            for (j = 0; j < h.m; j++) {
                // The leaf slot is before the first greater key, so an equal key lands after the
                // existing ones.
                if (less(key, h.children[j].key)) break;
            }
        }

        // internal node
        else {
            for (j = 0; j < h.m; j++) {
                if ((j+1 == h.m) || less(key, h.children[j+1].key)) {
                    // j is advanced past the child descended into, so the entry for a split-off
                    // half is placed right after it.
                    Node u = insert(h.children[j++].next, key, val, ht-1);
                    if (u == null) return null;
                    t.key = u.children[0].key;
                    t.next = u;
                    break;
                }
            }
        }

        for (int i = h.m; i > j; i--)
            h.children[i] = h.children[i-1];
        h.children[j] = t;
        h.m++;
        // children has M slots and m is at most M-1 before this insert, so the shift stays in
        // bounds; reaching M triggers a split.
        if (h.m < M) return null;
        else         return split(h);
    }
	
    // split node in half
    private Node split(Node h) {
        // With M = 21, h keeps its first 10 entries and the new node takes the upper 11, which the
        // caller links into the parent.
        Node t = new Node(M-M/2);
        h.m = M/2;
        for (int j = 0; j < M-M/2; j++)
            t.children[j] = h.children[M/2+j]; 
        return t;    
    }
    
    private String toString(Node h, int ht, String indent) {
        String s = "";
        Entry[] children = h.children;

        if (ht == 0) {
            for (int j = 0; j < h.m; j++) {
                s += indent + children[j].key + " " + children[j].value + "\n";
            }
        }
        else {
            for (int j = 0; j < h.m; j++) {
                // Separator keys print in parentheses between subtrees, skipping the first; each
                // level adds five spaces of indent.
                if (j > 0) s += indent + "(" + children[j].key + ")\n";
                s += toString(children[j].next, ht-1, indent + "     ");
            }
        }
        return s;
    }
    
    
    // comparison functions - make Comparable instead of Key to avoid casts
    private boolean less(Comparable k1, Comparable k2) {
        return k1.compareTo(k2) < 0;
    }

    private boolean eq(Comparable k1, Comparable k2) {
        return k1.compareTo(k2) == 0;
    }

    
	public static final class Node implements Parcelable {
		
		private int m;
		private Entry[] children;

		private Node(int k) 
		{ 
			m = k;
			children = new Entry[M];
		}
		
		public static final Parcelable.Creator<Node> CREATOR
	        = new Parcelable.Creator<Node>() {
	        @Override
	        public Node createFromParcel(Parcel in) {
	            return new Node(in);
	        }
	        
	        @Override
	        public Node[] newArray(int size) {
	            return new Node[size];
	        }
	    };
		
		private Node(Parcel p)
		{
			 // Reads the length prefix, copies that many following bytes into a fresh Parcel kept
			 // in pcl, also decodes m and the entries directly, then seeks past the block so the
			 // caller's parcel stays aligned for the next field.
			 int l = p.readInt();
			 final int offset=p.dataPosition();
			 final Parcel p2=Parcel.obtain();
			 p2.appendFrom(p, offset, l);
			 p2.setDataPosition(0);
			 this.pcl=p2;
			 this.m=p.readInt();
			 this.children = new Entry[M];
			 for (int i = 0; i <m; i++)
			 {
				 this.children[i] = Entry.CREATOR.createFromParcel(p);
			 }
			 p.setDataPosition(offset+l);
		}
		
		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel p, int flags) {
			if (pcl==null)
			{
				 // Writes a placeholder length, the body, then goes back and patches in the body
				 // size without the 4-byte prefix: base 100 and end 128 give 24.
				 int basePosition=p.dataPosition();
	             p.writeInt(-1);
	             p.writeInt(m);
	             for (int i = 0; i < m; i++)
	            	 children[i].writeToParcel(p, flags);
	             int endPosition=p.dataPosition();
	             p.setDataPosition(basePosition);
	             p.writeInt(endPosition-basePosition-4);
	             p.setDataPosition(endPosition);
	             return;
			}
	        // While raw bytes are still held they are copied as is with their length, so the
	        // subtree is not re-encoded.
	        final int l=pcl.dataSize();
	        p.writeInt(l);
	        p.appendFrom(this.pcl,0,l);
		}
		
		private Parcel pcl;
	    public void unparcel()
	    {
	         // Runs once: rebuilds entries from the saved bytes, then recycles the Parcel and
	         // clears pcl so later calls do nothing.
	         if (this.pcl!=null)
	         {
	        	 this.m=pcl.readInt();
	        	 this.children = new Entry[M];
	        	 for (int i = 0; i < m; i++)
	        		 children[i] = Entry.CREATOR.createFromParcel(pcl);
	        	 pcl.recycle();
	        	 pcl=null;
	        	 
	         }
	    }
	}
	 public static class Entry implements Parcelable {
		
		private Comparable key; // To make Parcelable work - key must be comparable
		private Parcelable value;
		private Node next;     // child node, used by internal nodes
		
		public Entry(Comparable key, Parcelable val, Node next) 
		{
			this.key  = key;
			this.value = val;
			this.next = next;
		}
		
		
		private Entry(Parcel p)
		 {
			 // The key goes through readValue and writeValue, so it must be a type
			 // Parcel.writeValue supports; next is null for leaf entries.
			 this.key = (Comparable) p.readValue(Entry.class.getClassLoader());
			 this.value = p.readParcelable(Entry.class.getClassLoader());
			 this.next = p.readParcelable(Entry.class.getClassLoader());
		 }
		
		 public static final Parcelable.Creator<Entry> CREATOR
	        = new Parcelable.Creator<Entry>() {
	     @Override
	     public Entry[] newArray(int size) {
	         return new Entry[size];
	     }
	     
	     @Override
	     public Entry createFromParcel(Parcel in) {
	         return new Entry(in);
	     }
		 };

		@Override
		public int describeContents() {
			
			return 0;
		}

		@Override
		public void writeToParcel(Parcel p, int flags) {
			p.writeValue(this.key);
			p.writeParcelable(this.value,flags);
			p.writeParcelable(this.next,flags);
		}

	}
	
}
