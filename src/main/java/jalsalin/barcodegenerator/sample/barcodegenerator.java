/*
 * Requests barcode images from a remote HTTP generator and writes the returned image to a file.
 * The two public entry points, _generatebarcode and _savebarcode, record a mode in _method and
 * call _fetchbarcode, which builds the request and starts one GET through _hc. The response events
 * hc_ResponseSuccess and GrabBarcode_StreamFinish read _method back. In Generate mode they write
 * to Barcode.jpg and show it as an ImageView background; in Save mode they write to the given
 * directory and file name. _initialize must run before either entry point, because it creates _hc
 * and names its events "hc".
 */
package jalsalin.barcodegenerator.sample;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

public class barcodegenerator extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by all instances; it is filled once by reflection over this class
     * and reused by later BA objects.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
      // ba is null only on the first initialization, so the BA object and the CREATE event are set
      // up once per instance.
      if (ba == null) {
        ba = new BA(_ba, this, htSubs, "jalsalin.barcodegenerator.sample.barcodegenerator");
        if (htSubs == null) {
          ba.loadHtSubs(this.getClass());
          htSubs = ba.htSubs;
        }
        
        // CREATE is raised only when the BA class name ends in "ShellBA".
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "CREATE", true, "jalsalin.barcodegenerator.sample.barcodegenerator", ba);
        }
      }
      // class_globals runs on every initialization, which rebuilds all fields below with fresh
      // objects and empty values.
      ba.raiseEvent2(null, true, "class_globals", false);
    }

	public Common __c = null;
	public anywheresoftware.b4a.http.HttpClientWrapper _hc = null;
	public anywheresoftware.b4a.http.HttpClientWrapper.HttpUriRequestWrapper _req = null;
	public anywheresoftware.b4a.objects.StringUtils _su = null;
	public anywheresoftware.b4a.objects.ImageViewWrapper _bgimageview = null;
	public String _bgdirectory = "";
	public String _bgbarcodename = "";
	public String _method = "";
	public boolean _bgnotify = false;

public String  _class_globals() throws Exception{
_hc = new anywheresoftware.b4a.http.HttpClientWrapper();
_req = new anywheresoftware.b4a.http.HttpClientWrapper.HttpUriRequestWrapper();
_su = new anywheresoftware.b4a.objects.StringUtils();
_bgimageview = new anywheresoftware.b4a.objects.ImageViewWrapper();
_bgdirectory = "";
_bgbarcodename = "";
_method = "";
_bgnotify = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public String  _fetchbarcode(String _btype,String _barcode,String _barcolor,String _bgcolor) throws Exception{
boolean _found = false;
String _prefix = "";
String _h = "";
String _s = "";
String[] _supported = null;
String[] _type = null;
String[] _heights = null;
String[] _scales = null;
int _i = 0;
_found = false;
_prefix = "";
_h = "";
_s = "";
// The four arrays are parallel and share one index; for example "PDF417" at index 2 gives prefix
// "&bdata_pdf=", height "100" and scale "250".
_supported = new String[]{"QRCODE","DATAMATRIX","PDF417","POSTNET","UPC-A","UPC-E","EAN-8","EAN-13","CODE39","CODE93","CODE128","CODABAR","ISBN"};
_type = new String[]{"&qrdata_type=text&qr_btext_text=","&bdata_matrix=","&bdata_pdf=","&bdata=","&bdata=","&bdata=","&bdata=","&bdata=","&bdata=","&bdata=","&bdata=","&bdata=","&bdata="};
_heights = new String[]{"50","100","100","10","50","50","50","50","50","50","50","50","50"};
_scales = new String[]{"2","100","250","2","2","2","2","2","2","2","2","2","2"};
// Colors are trimmed and get a '#' only when something is left, so " FF0000 " becomes "#FF0000"
// while "" stays empty.
_barcolor = _barcolor.trim();
if (_barcolor.length()>0) { 
_barcolor = "#"+_barcolor;};
_bgcolor = _bgcolor.trim();
if (_bgcolor.length()>0) { 
_bgcolor = "#"+_bgcolor;};
// Upper-casing makes the match case-insensitive, so "qrcode" finds "QRCODE".
_btype = _btype.toUpperCase();
{
final int step29 = 1;
final int limit29 = _supported.length-1;
_i = 0 ;
// Runs i from 0 to 12 inclusive and stops at the first match.
for (;_i <= limit29 ;_i = _i + step29 ) {
if (_btype.equals(_supported[_i])) { 
_found = anywheresoftware.b4a.keywords.Common.True;
_prefix = _type[_i];
_h = _heights[_i];
_s = _scales[_i];
break;
 };
 }
};
// unsupported types fall back to CODE39
if (_found==anywheresoftware.b4a.keywords.Common.False) { 
// These values equal the CODE39 entry at index 8, so the fallback builds the same request that an
// explicit "CODE39" would.
_btype = "CODE39";
_prefix = "&bdata=";
_h = BA.NumberToString(50);
_s = BA.NumberToString(2);
 };
// Empty content is sent as the literal text "NULL", so the data parameter is never empty.
if (_barcode.length()==0) { 
_barcode = "NULL";};
// Content and colors are URL-encoded as UTF-8, so a '#' in a color is sent as "%23".
_req.InitializeGet("http://www.voindo.eu/UltimateBarcodeGenerator/barcode/barcode.processor.php?"+"encode="+_btype+_prefix+_su.EncodeUrl(_barcode,"UTF8")+"&height="+_h+"&scale="+_s+"&bgcolor="+_su.EncodeUrl(_barcolor,"UTF8")+"&color="+_su.EncodeUrl(_bgcolor,"UTF8")+"&type=jpg");
// The request is sent with task id 1, and its result arrives through the hc_ResponseSuccess or
// hc_ResponseError events.
_hc.Execute(ba,_req,1);
return "";
}
public String  _generatebarcode(anywheresoftware.b4a.objects.ImageViewWrapper _parent,String _btype,String _barcode,String _barcolor,String _bgcolor) throws Exception{
_method = "Generate";
_bgimageview = _parent;
_fetchbarcode(_btype,_barcode,_barcolor,_bgcolor);
return "";
}
public String  _grabbarcode_streamfinish(boolean _success,int _length) throws Exception{
// When the stream fails, nothing is shown in either mode.
if (_success) { 
if (_method.equals("Generate")) { 
// Reads back the fixed Barcode.jpg that hc_ResponseSuccess wrote to the default external
// directory.
_bgimageview.SetBackgroundImage(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"Barcode.jpg").getObject());
 }else {
// In Save mode, a confirmation appears only when the caller passed notify as true.
if (_bgnotify) { 
anywheresoftware.b4a.keywords.Common.Msgbox(_bgbarcodename+" saved.","Success",ba);
 };
 };
 };
return "";
}
public String  _hc_responseerror(anywheresoftware.b4a.http.HttpClientWrapper.HttpResponeWrapper _response,String _reason,int _statuscode,int _taskid) throws Exception{
// Only the reason text is shown; the status code and task id are ignored.
anywheresoftware.b4a.keywords.Common.Msgbox("Reason: "+_reason,"Error",ba);
return "";
}
public String  _hc_responsesuccess(anywheresoftware.b4a.http.HttpClientWrapper.HttpResponeWrapper _response,int _taskid) throws Exception{
if (_method.equals("Generate")) { 
// The stream is opened with append set to false, so any earlier Barcode.jpg is overwritten. The
// "GrabBarcode" prefix routes completion to _grabbarcode_streamfinish.
_response.GetAsynchronously(ba,"GrabBarcode",anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"Barcode.jpg",anywheresoftware.b4a.keywords.Common.False).getObject(),anywheresoftware.b4a.keywords.Common.True,_taskid);
 }else {
_response.GetAsynchronously(ba,"GrabBarcode",anywheresoftware.b4a.keywords.Common.File.OpenOutput(_bgdirectory,_bgbarcodename,anywheresoftware.b4a.keywords.Common.False).getObject(),anywheresoftware.b4a.keywords.Common.True,_taskid);
 };
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
// Order matters here: innerInitialize runs class_globals, which replaces _hc, so Initialize("hc")
// must come after it.
innerInitialize(_ba);
_hc.Initialize("hc");
return "";
}
public String  _savebarcode(String _directory,String _barcodename,String _btype,String _barcode,String _barcolor,String _bgcolor,boolean _notify) throws Exception{
_method = "Save";
_bgnotify = _notify;
_bgdirectory = _directory;
_bgbarcodename = _barcodename;
_fetchbarcode(_btype,_barcode,_barcolor,_bgcolor);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
ba.sharedProcessBA.sender = sender;
// Records the sender and reports every sub as not found here, so calls go through the reflected
// table in htSubs instead.
return BA.SubDelegator.SubNotFound;
}
}
