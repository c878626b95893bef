/**
 * Shared constants: a byte label length of 8, plus sizes 5 and 2.
 */
public interface  WMSettings { 
  final static byte LABELLENGTH     =  8;

  final static int M_SIZE           =  5;

  final static int CS_SIZE          =  2;  
}
