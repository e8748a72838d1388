package de.obvitix.mobile.android.spedionapp.util.file.treesize;

import android.content.ContextWrapper;
import android.os.Environment;

import java.io.File;

/** Creates  tree of FileSizeTreeNodes to represents the directory structure of the device and saved size of each directory
 *
 */
public class TreeSizeAnalyzer
{

    /**
     * The root's size is the sum of the external storage tree and the system root directory tree.
     */
    public static FileSizeTreeNode buildFileSizeTree( ContextWrapper wrapper )
    {
        File externalStorage = Environment.getExternalStorageDirectory();
        File rootStorage = Environment.getRootDirectory();

        FileSizeTreeNode root = new FileSizeTreeNode( "root" );
        root.addChildAndAddSize( getFileSizeRecursive( externalStorage ) );
        root.addChildAndAddSize( getFileSizeRecursive( rootStorage ) );

        return root;
    }


    /**
     * Method that computes the Size of a Directory and its subdirectories.
     *
     * @param directory Directory where the size should be operated upon. Set file to a single file if you want
     *                  to get the file's length and not the size of an directory.
     * @return Node holding the size of the directory or file, measured in bytes, and its child nodes.
     */
    public static FileSizeTreeNode getFileSizeRecursive( File directory )
    {
        // A directory whose listFiles returns null, for example because it cannot be read, falls
        // through and becomes a leaf. The value directory.length() gives for a directory is
        // unspecified by File.
        if ( directory.isDirectory() )
        {
            File[] fList = directory.listFiles();
            if ( fList != null )
            {
                // The node is named by the last path element only, not the full path.
                FileSizeTreeNode node = new FileSizeTreeNode( directory.getName() );
                for ( File file : fList )
                {
                    node.addChildAndAddSize( getFileSizeRecursive( file ) );
                }
                return node;
            }
        }
        return new FileSizeTreeNode( directory.getName(), directory.length() );
    }
}
