/*
 * Loads a binary model package found by name on a list of search directories and builds cached
 * Java 3D shared groups from it for a chosen detail level and paint job. The constructor checks
 * the "PKG3" header and then reads tagged chunks one by one through readPKGFile, filling up to
 * four detail-level models, a shader set and an offset. render picks the model, building one
 * textured or plain indexed triangle array per section. It takes a cached Appearance from the
 * shader set for each section. Lists of all shapes are cached per detail level and paint job, so
 * repeated calls with the same pair return the same SharedGroup.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.IndexedTriangleArray;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.SharedGroup;
import javax.swing.JOptionPane;
import javax.vecmath.Color4f;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3f;

public class PKG {

  public static final int LOD_VL = 0;
  public static final int LOD_L = 1;
  public static final int LOD_M = 2;
  public static final int LOD_H = 3;

  protected boolean loaded = false;
  protected String name;

  /**
   * Indexed by the LOD_ constants; a slot stays null when the file has no chunk for that detail
   * level.
   */
  protected PKGModel model[] = new PKGModel[4];
  protected PKGShaderSet shaderSet;
  protected PKGOffset offset;

  /**
   * Cache of built groups indexed as [detail level][paint job], sized once the shader set is
   * known.
   */
  SharedGroup[] [] rendered;

  /** A debug method that you can override for logging purposes. */
  protected void debug(String msg) {
  }

  public PKG(String name, Vector paths) throws Exception {
    this.name = name;
    FileInputStream in = null;
    try {
      debug("Reading PKG: " + this.name + "\n");

      File file = null;
      boolean found = false;

      // Directories are tried in the order of the Vector and the first existing file wins, so
      // "a/x.pkg" hides "b/x.pkg".
      for (int i=0; !found && i<paths.size(); i++) {
        String filename = paths.elementAt(i).toString() + '/' + name + ".pkg";
        File tmp = new File(filename);
        if (tmp.exists()) {
          file = tmp;
          found = true;
        }
      }
      // With no match the object is left with loaded false, and render then throws instead of
      // drawing.
      if (!found)
        return;

      in = new FileInputStream(file);
      debug("Reading header...");
      byte header[] = new byte[4];
      in.read(header);
      if (!"PKG3".equals(new String(header)))
        throw new Exception("Not a PKG file.");
      debug("PKG3\n");
      debug("Reading \"FILE\"s\n");
      boolean eof = false;
      // Chunks are read until readPKGFile reports that fewer than four tag bytes were left.
      do {
        eof = ! readPKGFile(in);
      } while (!eof);
      debug("Bytes left in file: " + in.available() + "\n");
      // Relies on a "shaders" chunk having been read, since its paint job count sizes the second
      // dimension.
      rendered = new SharedGroup[4][shaderSet.nPaintJobs()];
      loaded = true;
    } catch (FileNotFoundException e) {
      throw new Exception("File not found. (" + name + ")");
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
      if (in != null)
        in.close();
    }
  }

  public SharedGroup render(int lod, int mat, TextureStore textureStore, Vector paths) throws Exception {
    if (!loaded)
      throw new Exception("PKG, " + name + ", not found.");
    // An out-of-range paint job is reported in a dialog and replaced by paint job 0 rather than
    // failing.
    if (mat >= shaderSet.paintJobs) {
      JOptionPane.showMessageDialog(null,
          "Unavailable paint job on PKG requested for "+name+". ("+mat+")",
          "PKG", JOptionPane.INFORMATION_MESSAGE);
              mat = 0;
    }
    // The cache slot is filled before building, so the group is stored under the requested level
    // even when a lower one supplies the geometry.
    SharedGroup s = rendered[lod][mat];
    if (s == null) {
      s = new SharedGroup();
      rendered[lod][mat] = s;
      PKGModel m = null;
      // fall back to lower detail levels when the requested one is missing
      while (m == null && lod >= 0) {
        m = model[lod--];
      }
      // With no model at or below the requested level, an empty group is cached and returned.
      if (m == null)
        return s;

      for (int i=0; i<m.sections.length; i++) {
        PKGSection section = m.sections[i];
        PKGShader shader = shaderSet.getShader(section.shaderOffset, mat);
        IndexedTriangleArray array;
        // Textured sections get one set of 2D texture coordinates; untextured ones carry only
        // positions and normals.
        if (shader.isTextured()) {
          int [] textureIndicesPerSet = {0};
          array = new IndexedTriangleArray(section.coordinate.length,
              GeometryArray.TEXTURE_COORDINATE_2 |
              GeometryArray.NORMALS |
              GeometryArray.COORDINATES,
              1,
              textureIndicesPerSet,
              section.index.length);
          array.setTextureCoordinates(0, 0, section.texCoord);
          array.setTextureCoordinateIndices(0, 0, section.index);
        } else {
          array = new IndexedTriangleArray(section.coordinate.length,
            GeometryArray.NORMALS |
            GeometryArray.COORDINATES,
            section.index.length);
        }
        array.setCoordinates(0, section.coordinate);
        array.setNormals(0, section.normal);
        array.setCoordinateIndices(0, section.index);
        // Positions, normals and texture coordinates are parallel per-vertex arrays, so the one
        // index array serves all three.
        array.setNormalIndices(0, section.index);
        Shape3D shape = new Shape3D(array);
        shape.setAppearance(shaderSet.getAppearance(section.shaderOffset, mat, textureStore, paths));
        s.addChild(shape);
      }
    }
    return s;
  }

  /**
   * Each chunk is the tag "FILE", a length-prefixed name, an unsigned size, then the payload;
   * returns false only when the tag cannot be fully read.
   */
  protected boolean readPKGFile(InputStream in) throws Exception {
    byte tmp[] = new byte[4];
    int read = in.read(tmp);
    if (read != 4)
      return false;
    if (!"FILE".equals(new String(tmp)))
      throw new Exception("Expected \"FILE\".");
    String name = readString(in);
    debug("Reading file \"" + name + "\"\n");
    long size = ULong.parseULong(in);
    if ("VL".equals(name)) {
      model[LOD_VL] = new PKGModel(in);
    } else if ("L".equals(name)) {
      model[LOD_L] = new PKGModel(in);
    } else if ("M".equals(name)) {
      model[LOD_M] = new PKGModel(in);
    } else if ("H".equals(name)) {
      model[LOD_H] = new PKGModel(in);
    } else if ("shaders".equals(name)) {
      shaderSet = new PKGShaderSet(in, size);
    } else if ("offset".equals(name)) {
      offset = new PKGOffset(in);
    } else {
      // Chunks with unknown names are passed over using their declared size; the known ones are
      // consumed by their own parsers.
      in.skip(size);
    }
    return true;
  }

  class PKGModel {
    PKGSection[] sections;

    public PKGModel(InputStream in) throws Exception {
        // The first value is the number of sections; the four that follow are read only to advance
        // the stream.
        long referencedMaterials = ULong.parseULong(in);
        ULong.parseULong(in);
        ULong.parseULong(in);
        ULong.parseULong(in);
        ULong.parseULong(in);
        int i;
        sections = new PKGSection[checkedCount(referencedMaterials, in)];
        for (i=0; i<referencedMaterials; i++) {
          sections[i] = new PKGSection(in);
       }
    }

  }

  class PKGSection {
    int shaderOffset;
    long nStrips;
    long nVerticesPerFace;
    Point3f[] coordinate;
    Vector3f[] normal;
    TexCoord2f[] texCoord;
    int[] index;

    /**
     * Layout: strip count, shader offset within a paint job, vertices per face, vertex count, the
     * vertices, then the index count and indices.
     */
    public PKGSection(InputStream in) throws Exception {
        nStrips = ULong.parseULong(in);
        shaderOffset = (int)ULong.parseULong(in);
        nVerticesPerFace = ULong.parseULong(in);
        int count = checkedCount(ULong.parseULong(in), in);
        coordinate = new Point3f[count];
        normal = new Vector3f[count];
        texCoord = new TexCoord2f[count];
        int i;
        // Each vertex is eight floats in a row: position x,y,z, normal x,y,z, texture u,v.
        for (i=0; i<count; i++) {
          float c1 = CFloat.parseCFloat(in);
          float c2 = CFloat.parseCFloat(in);
          float c3 = CFloat.parseCFloat(in);
          coordinate[i] = new Point3f(c1,c2,c3);
          float n1 = CFloat.parseCFloat(in);
          float n2 = CFloat.parseCFloat(in);
          float n3 = CFloat.parseCFloat(in);
          normal[i] = new Vector3f(n1,n2,n3);
          float t1 = CFloat.parseCFloat(in);
          float t2 = CFloat.parseCFloat(in);
          texCoord[i] = new TexCoord2f(t1,t2);
        }
        count = checkedCount(ULong.parseULong(in), in);
        index = new int[count];
        for (i=0; i<count; i++) {
          // Indices are unsigned 16-bit values, so a section can address at most 65536 vertices.
          index[i] = UShort.parseUShort(in).getCharValue();
        }
    }

  }

  class PKGShaderSet {
    int shaderType;
    int paintJobs;
    int shadersPerPaintJob;
    PKGShader[] shader;
    Appearance[] appearance;

    public PKGShaderSet(InputStream in, long size) throws Exception {
      shaderType = (int)ULong.parseULong(in);
      shadersPerPaintJob = (int)ULong.parseULong(in);
      // low 7 bits hold the paint job count, the remaining bits the shader type
      paintJobs = shaderType & 0x7f;
      shaderType >>= 7;
      // Shaders are stored paint job by paint job, shadersPerPaintJob at a time; the long product
      // avoids int overflow before the count check.
      int paintShaders = checkedCount((long) paintJobs * shadersPerPaintJob, in);
      debug("Reading "+paintShaders+" shaders\n");
      shader = new PKGShader[paintShaders];
      appearance = new Appearance[paintShaders];
      for (int i=0; i<paintShaders; i++) {
        shader[i] = new PKGShader(shaderType, in);
      }
    }

    public int nPaintJobs() {
      return paintJobs;
    }

    PKGShader getShader(int offset, int paintJob) {
      // With 2 shaders per paint job, paint job 1 and offset 1 select shader 3.
      int index = paintJob * shadersPerPaintJob + offset;
      return shader[index];
    }

    /**
     * Builds the appearance on first request for a slot and keeps it, so sections sharing a shader
     * also share one Appearance object.
     */
    public Appearance getAppearance(int offset, int paintJob, TextureStore textureStore, Vector paths) {
      int index = paintJob * shadersPerPaintJob + offset;
      Appearance a = appearance[index];
      if (a == null) {
        a = new Appearance();
        appearance[index] = a;
        PKGShader s = shader[index];
        PolygonAttributes pa = new PolygonAttributes();
        pa.setPolygonMode(PolygonAttributes.POLYGON_FILL);
        pa.setCullFace(PolygonAttributes.CULL_BACK);
        a.setPolygonAttributes(pa);
        Material m = new Material();
        // Material colours are set only for the values the shader type supplied; the alpha of
        // ambient, specular and emissive is dropped, while diffuse keeps it.
        if (s.ambient != null)
          m.setAmbientColor(s.ambient.x, s.ambient.y, s.ambient.z);
        if (s.diffuse != null)
          m.setDiffuseColor(s.diffuse.x, s.diffuse.y, s.diffuse.z, s.diffuse.w);
        if (s.specular != null)
          m.setSpecularColor(s.specular.x, s.specular.y, s.specular.z);
        if (s.emissive != null)
          m.setEmissiveColor(s.emissive.x, s.emissive.y, s.emissive.z);
        m.setShininess(s.power);
        ColoringAttributes ca = new ColoringAttributes();
        // The flat colouring colour mirrors the ambient colour when there is one.
        if (s.ambient != null)
          ca.setColor(s.ambient.x, s.ambient.y, s.ambient.z);
        a.setColoringAttributes(ca);
        // Textures are fetched from the shared store by name, searching the same paths as the
        // package.
        if (s.isTextured())
          a.setTexture(textureStore.getTexture(s.textureName, paths));
      }
      return a;
    }

  }

  class PKGShader {
    String textureName;
    Color4f ambient = null;
    Color4f diffuse = null;
    Color4f specular = null;
    Color4f emissive = null;
    float power = 1.0f;

    public PKGShader(int type, InputStream in) throws Exception {
      textureName = readString(in);
      // Type 0 carries ambient, diffuse, specular and emissive RGBA colours plus a shininess
      // power, type 1 only an ambient colour, and any other type only the texture name.
      switch (type) {
        case 0:
          float aR = CFloat.parseCFloat(in);
          float aG = CFloat.parseCFloat(in);
          float aB = CFloat.parseCFloat(in);
          float aA = CFloat.parseCFloat(in);
          ambient = new Color4f(aR, aG, aB, aA);
          float dR = CFloat.parseCFloat(in);
          float dG = CFloat.parseCFloat(in);
          float dB = CFloat.parseCFloat(in);
          float dA = CFloat.parseCFloat(in);
          diffuse = new Color4f(dR, dG, dB, dA);
          float sR = CFloat.parseCFloat(in);
          float sG = CFloat.parseCFloat(in);
          float sB = CFloat.parseCFloat(in);
          float sA = CFloat.parseCFloat(in);
          specular = new Color4f(sR, sG, sB, sA);
          float eR = CFloat.parseCFloat(in);
          float eG = CFloat.parseCFloat(in);
          float eB = CFloat.parseCFloat(in);
          float eA = CFloat.parseCFloat(in);
          emissive = new Color4f(eR, eG, eB, eA);
          power = CFloat.parseCFloat(in);
          break;
        case 1:
          float taR = CFloat.parseCFloat(in);
          float taG = CFloat.parseCFloat(in);
          float taB = CFloat.parseCFloat(in);
          float taA = CFloat.parseCFloat(in);
          ambient = new Color4f(taR, taG, taB, taA);
          break;
        default:
      }
    }

    public boolean isTextured() {
      // A shader counts as textured only when its name is non-empty, which also decides the array
      // format chosen in render.
      return (textureName != null && textureName.length() != 0);
    }
  }

  class PKGOffset {
    Point3f offset;

    public PKGOffset(InputStream in) throws Exception {
      float xO = CFloat.parseCFloat(in);
      float yO = CFloat.parseCFloat(in);
      float zO = CFloat.parseCFloat(in);
      offset = new Point3f(xO, yO, zO);
    }

  }

  /**
   * The length byte counts the terminating zero, so "abc" is stored as 4, 'a', 'b', 'c', 0 and all
   * four bytes after the length are consumed. A length of 0 yields an empty string without reading
   * further.
   */
  protected static String readString(InputStream in) throws IOException {
    int length = in.read();
    if (length < 0)
      throw new IOException("Unexpected end of PKG file.");
    if (length == 0)
      return "";
    byte[] tmp = new byte[length - 1];
    int i = 0;
    int tmpIn;
    // Copying stops after length-1 characters or at a zero byte, whichever comes first.
    for (tmpIn = in.read(); i < tmp.length && tmpIn != 0; i++) {
      tmp[i] = (byte)tmpIn;
      tmpIn = in.read();
    }
    return new String(tmp);
  }

  private static int checkedCount(long count, InputStream in) throws IOException {
    // A loose bound: each element takes at least one byte, so a count larger than the bytes
    // available cannot be valid, e.g. 10 with 6 bytes left is rejected.
    if (count < 0 || count > in.available())
      throw new IOException("Invalid element count in PKG file: " + count);
    return (int) count;
  }

}
