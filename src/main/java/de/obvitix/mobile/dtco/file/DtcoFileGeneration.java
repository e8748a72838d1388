/*
 * Names three file generations: Gen1, Gen2 and Gen2v2, in that order.
 */
package de.obvitix.mobile.dtco.file;

public enum DtcoFileGeneration
{
	Gen1,
	Gen2,
	Gen2v2;
}
