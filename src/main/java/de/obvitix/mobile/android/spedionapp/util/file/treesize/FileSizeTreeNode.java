/*
 * Holds one node of a tree of named byte sizes, such as a directory scan, and writes it out as an
 * indented text report. A parent's size grows by each child's size at the moment the child is
 * added, so a child must be complete before it is attached. sort orders every level by descending
 * size. buildStringRepresentation writes the tree to a file with two spaces per level, leaving out
 * any node of 1024 bytes or less together with its whole subtree.
 */
package de.obvitix.mobile.android.spedionapp.util.file.treesize;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.converter.FileSizePrinter;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileSizeTreeNode
{
    private static final int MIN_FILE_SIZE_FOR_PRINT = 1024;
    private static final String INDENTATION_STRING = "  ";
    /**
     * The arguments are swapped in Long.compare to put the largest first; for example, sizes 10
     * and 500 are ordered as 500, 10.
     */
    private static final Comparator<FileSizeTreeNode> comparator = new Comparator<FileSizeTreeNode>()
    {
        @Override
        public int compare( FileSizeTreeNode fileSizeTreeNode, FileSizeTreeNode t1 )
        {
            // descending by size
            return Long.compare( getNodeSize( t1 ), getNodeSize( fileSizeTreeNode ) );
        }
    };

    static long getNodeSize( FileSizeTreeNode node )
    {
        return node.size;
    }

    private final List<FileSizeTreeNode> children;
    private String name;
    private long size = 0;

    public FileSizeTreeNode( String name )
    {
        this.name = name;
        children = new ArrayList<FileSizeTreeNode>();
    }

    /**
     * The child's size is read once here; later changes to the child, through setSize or by adding
     * grandchildren, do not update this node.
     */
    public void addChildAndAddSize( FileSizeTreeNode child )
    {
        children.add( child );
        size += child.size;
    }



    public void buildStringRepresentation( File output )
    {
        try
        {
            // The output stream is wrapped by the Sentry factory; any IOException from opening or
            // writing is logged and not rethrown.
            OutputStreamWriter writer = new OutputStreamWriter(SentryFileOutputStream.Factory.create(new FileOutputStream(output), output));
            buildStringRepresentationRecursive( writer, 0 );
            writer.close();
        }
        catch ( IOException e )
        {
            LogEx.e( e );
        }
    }

    public void buildStringRepresentationRecursive( OutputStreamWriter
                                                            writer, int indentation ) throws IOException
    {
        // The test is strictly greater, so a node of exactly 1024 bytes is left out, and because
        // children are visited only inside this branch, its descendants are left out too. For
        // example, a 2048-byte node at depth 2 prints four spaces, its name, a colon and the
        // formatted size.
        if ( size > MIN_FILE_SIZE_FOR_PRINT )
        {
            for ( int i = 0; i < indentation; i++ )
            {
                writer.append( INDENTATION_STRING );
            }
            writer.append( name ).append( ": " ).append( FileSizePrinter.getFileSize( size ) ).append( "\n" );

            for ( FileSizeTreeNode child : children )
            {
                child.buildStringRepresentationRecursive( writer, indentation + 1 );
            }
        }
    }

    public void sort()
    {
        Collections.sort( children, comparator );
        for ( FileSizeTreeNode child : children )
        {
            child.sort();
        }
    }

    /**
     * Leaf constructor: the size is set directly, and the children list starts empty with capacity
     * zero.
     */
    public FileSizeTreeNode( String name, long size )
    {
        this.name = name;
        this.size = size;
        this.children = new ArrayList<FileSizeTreeNode>( 0 );
    }

    public List<FileSizeTreeNode> getChildren()
    {
        return children;
    }

    public String getName()
    {
        return name;
    }

    public long getSize()
    {
        return size;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public void setSize( long size )
    {
        this.size = size;
    }
}
