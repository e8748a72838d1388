/*
 * Models a folder of the document tree, holding its files and one level of subdirectories as lists
 * bound to the Files and SubDirectories XML elements. getHash walks the tree depth first to build
 * a text of names, depths and file hashes and returns its MD5, so trees with equal names, nesting
 * and file hashes give equal hashes. getParentDirectoryOfDocument searches the same tree for the
 * folder that directly holds a file, and getSubDocumentsSortedByHashSortId merges both lists into
 * one ordered view. Every constructor marks the instance as a directory.
 */
package de.obvitix.mobile.android.spedionapp.model.document;

import android.database.Cursor;

import de.obvitix.mobile.base.utils.encoding.HashBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Directory", strict = false)
public class Directory extends Document {
    private static final long serialVersionUID = -4232885818724144014L;

    @ElementList(name = "Files")
    private List<DocumentFile> files;

    /** Verzeichnis enthält Unterverzeichnisse (eine Ebene tiefer) **/
    @ElementList(name = "SubDirectories")
    private List<Directory> subDirectories;


    /**
     * Appends this folder's name and depth, then recurses into each subdirectory before appending
     * its own files as name, child depth and file hash. For root "Docs" with an empty subfolder
     * "Sub" and file "a.pdf" hashed "h1" the text is "Docs0Sub1a.pdf1h1". Both lists must be set.
     */
    private StringBuilder getPreHashString(StringBuilder stringBuilder, int level){
        stringBuilder.append(getName());
        stringBuilder.append(level);
        for (Directory dir:subDirectories){
            dir.getPreHashString(stringBuilder, level+1);
        }
        for (DocumentFile file:files){
            stringBuilder.append(file.getName()).append(level+1).append(file.getHash());
        }

        return stringBuilder;
    }


    public String getHash(){
        return HashBuilder.getHashMD5(getPreHashString(new StringBuilder(), 0).toString());
    }


    public Directory(){
        setIsDirectory(true);
    }
	/**
	 * @param name
	 * @param creationTime
	 * @param customerTreeEntryId
	 */
	public Directory(String name, Date creationTime, int customerTreeEntryId) {
		setCreationTime(creationTime);
		setName(name);
		setCustomerTreeEntryId(customerTreeEntryId);
        setIsDirectory(true);
	}

	/**
	 * @param cursor
	 *            Cursor auf eine Zeile der Directory-Tabelle auf die der
	 *            Cursor-Iterator steht. Achtung der Iterator des Cursors wird
	 *            nicht verschoben
	 */
	public Directory(Cursor cursor) {
		super(cursor);
        setIsDirectory(true);
	}

    /**
     * Compares only DocumentFile entries by the inherited id, checking this folder's files before
     * descending. It returns null when no folder in the subtree holds the document, so a directory
     * passed in is never found.
     */
    public Directory getParentDirectoryOfDocument(Document document){
        if (files != null){
            for (DocumentFile file: files){
                if (file.id == document.id){
                    return this;
                }
            }
        }
        if(subDirectories != null){
            for (Directory subDir:subDirectories){
                Directory parent = subDir.getParentDirectoryOfDocument(document);
                if (parent != null){
                    return parent;
                }
            }
        }
        return null;
    }

    public List<DocumentFile> getFiles() {
        return files;
    }

    public List<Directory> getSubDirectories() {
        return subDirectories;
    }

    public List<Document> getSubDocumentsSortedByHashSortId(){
        // Both lists must be set. The result is a new list, so sorting it leaves files and
        // subDirectories in their order.
        List<Document> subdocs = new ArrayList<Document>(files.size()+subDirectories.size());
        subdocs.addAll(files);
        subdocs.addAll(subDirectories);
        Collections.sort(subdocs, new Comparator<Document>() {
            @Override
            public int compare(Document doc1, Document doc2) {
                return doc1.getHashSortId().compareTo(doc2.getHashSortId());
            }
        });

        return subdocs;
    }
    public void setFiles(List<DocumentFile> files) {
        this.files = files;
    }

    public void setSubDirectories(List<Directory> subDirectories) {
        this.subDirectories = subDirectories;
    }

}
